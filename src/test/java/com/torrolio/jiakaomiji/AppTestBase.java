/*
 * Base for the app's Robolectric tests. Before each test it starts a StubServer loaded from
 * stubs/server/data.json, points the api.host property at it and clears static ad singletons and
 * BaseActivity's foreground counters; after the test it stops the server. idleUntil polls the main
 * looper in real time so replies from background HTTP calls can land, and idleFor advances the
 * looper's clock so scheduled delays pass at once. next, find, tap and texts let tests follow
 * started activities and locate views by their visible text.
 */
package com.torrolio.jiakaomiji;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATBaseAd;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.calbevik.common.ad.util.SplashAdUtil;
import com.calbevik.common.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the backend replacement for each test, points api.host at it and resets the app's
 * process-wide singletons, which outlive a Robolectric test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * A fresh server for each test; tests read and change server.data, which holds both the served
     * configuration and what the app posts back.
     */
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0, "stubs/server/data.json");
        // The port actually bound is read back through port(), so the URL never hardcodes one.
        System.setProperty("api.host", "http://127.0.0.1:" + server.port());
        // Nulling each singleton's instance field means the next getInstance call starts from
        // empty state, so no ad state carries over from an earlier test.
        setStatic(InterstitialAdUtil.class, "instance", null);
        setStatic(RewardVideoAdUtil.class, "instance", null);
        setStatic(SplashAdUtil.class, "instance", null);
        ATBaseAd.READY.clear();
        // The hot-splash check depends on these counters; without the reset, an earlier test's
        // activity starts and stops would change when the app counts as coming back from the
        // background.
        setStatic(BaseActivity.class, "startedCount", 0);
        setStatic(BaseActivity.class, "inBackground", false);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("api.host");
    }

    /**
     * Writes a private static field by reflection; field.set(null, ...) works only because the
     * field is static, and a wrong name throws NoSuchFieldException, which fails setup.
     */
    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Each pass runs the main-looper tasks due now, checks the condition, then sleeps 10 ms of
     * real time so network threads can post their replies. The condition is checked before the
     * timeout, so a condition met on the last pass still succeeds.
     */
    protected static void idleUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 5 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Moves the looper's clock forward by ms and runs every task due in that span, so a 3-second
     * countdown passes with no real wait; idleFor(0) runs only tasks that are due now.
     */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search for the first visible TextView whose text is exactly equal; a subtree
     * whose root is not VISIBLE is skipped entirely, and null means no match.
     */
    protected static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps the clickable view holding the text, in the activity or else the latest dialog. */
    protected static void tap(Activity a, String text) {
        // Waiting 100 ms first lets pending work lay out the view being searched.
        idleFor(100);
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Runs the tasks the click posted so the caller sees their effect.
        idleFor(0);
    }

    /**
     * Collects the texts of all visible TextViews, Buttons included, in depth-first order; a
     * hidden root yields an empty list.
     */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
