/*
 * The start: the host's part of running the app, and no more. It starts the backend replacement on a
 * free port, points api.host at it, builds the manifest's launcher activity under Robolectric, follows
 * every activity the app starts, taps the visible texts named in -Dtaps (';' between them, "back"
 * presses back) and prints the top screen's visible texts, with those of a dialog over it, after each step.
 *   mvn -q test -Dtest=AppStart -Dtaps='同意;我的' [-Ddata=file.json]
 */

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class AppStart {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Activities under the top one that are stopped, not just paused. */
    private final List<Activity> stopped = new ArrayList<>();

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0, System.getProperty("data", "stubs/server/data.json"));
        System.setProperty("api.host", "http://127.0.0.1:" + server.port());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            open(launch);
            settle();
            print("start");
            String taps = System.getProperty("taps", "");
            for (String tap : taps.isEmpty() ? new String[0] : taps.split(";")) {
                Activity top = top();
                if (tap.equals("back")) {
                    top.onBackPressed();
                } else {
                    View view = find(window(), tap.trim());
                    if (view == null) {
                        System.out.println("!! nothing visible to tap: \"" + tap + "\"");
                        break;
                    }
                    view.performClick();
                }
                settle();
                print(tap);
            }
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        if (below != null && !below.get().isFinishing()) {
            below.stop();
            stopped.add(below.get());
        }
    }

    /** Runs the app until nothing new happens for a while: replies, timers and started activities. */
    private void settle() throws Exception {
        for (int quiet = 0, round = 0; quiet < 60 && round < 600; quiet++, round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() == null) {
                    System.out.println("-> outside the app: " + next);
                } else {
                    open(next);
                }
                quiet = 0;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing()) {
                    stack.remove(i);
                    if (i == stack.size()) {
                        controller.pause();
                        if (i > 0 && stopped.remove(stack.get(i - 1).get())) {
                            stack.get(i - 1).restart().resume();
                        }
                    }
                    if (!stopped.remove(controller.get())) {
                        controller.stop();
                    }
                    controller.destroy();
                    quiet = 0;
                }
            }
            Thread.sleep(25);
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    private void print(String step) {
        System.out.println("== " + step + " -> " + (stack.isEmpty() ? "(app closed)" : top().getClass().getSimpleName()));
        if (stack.isEmpty()) {
            return;
        }
        List<String> out = new ArrayList<>();
        texts(top().getWindow().getDecorView(), out);
        if (window() != top().getWindow().getDecorView()) {
            out.add("[dialog]");
            texts(window(), out);
        }
        for (String text : out) {
            System.out.println("   " + text.replace("\n", "\n   "));
        }
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The clickable view (or clickable parent) of the first visible text that matches. */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) {
                    return v;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
