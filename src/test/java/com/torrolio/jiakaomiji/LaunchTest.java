/*
 * Tests of the launch path: the first-run consent dialog, SplashActivity handing over to the
 * splash ad screen or straight to the guide or home, behaviour with the server down, the promote
 * config, the guide button and the floating entry, plus the shared ConvertUtil and SPUtils
 * helpers. Most tests launch SplashActivity on fresh preferences, then check the next started
 * intent, stored flags and what the stub server recorded.
 */
package com.torrolio.jiakaomiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.calbevik.common.CApplication;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.torrolio.jiakaomiji.activity.GuideActivity;
import com.torrolio.jiakaomiji.activity.MainActivity;
import com.torrolio.jiakaomiji.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTestBase {

    /**
     * Waits for the next started intent and consumes it, so a later call sees only activities
     * started after this one.
     */
    private Intent launchUntilNext(Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunAsksConsentThenRunsTheChainIntoTheSplash() {
        // Fresh preferences leave isFirst unset, so the launch opens the consent dialog first.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("同意"));
        ShadowDialog.getLatestDialog().findViewById(com.calbevik.common.R.id.btn_dialog_enter).performClick();
        Intent next = launchUntilNext(splash);
        assertEquals("com.calbevik.common.ad.activity.SplashAdShowActivity", next.getComponent().getClassName());
        // The splash ad screen is told which screen follows it, the guide here because isGuide is
        // not set.
        assertEquals("com.torrolio.jiakaomiji.activity.GuideActivity", next.getStringExtra("path"));
        assertTrue(splash.isFinishing());
        // Agreeing stores isFirst and uploadPriceFirst, sends one activation to the server and
        // opens the SDKs.
        assertTrue((boolean) SPUtils.getParam("isFirst", false));
        assertTrue((boolean) SPUtils.getParam("uploadPriceFirst", false));
        assertEquals(1, server.data.getAsJsonArray("activations").size());
        assertTrue(CApplication.getInstance().isSDKOpen());
    }

    @Test
    public void refusingConsentClosesTheAppAndRunsNoChain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(com.calbevik.common.R.id.btn_dialog_cancel).performClick();
        // Gives any delayed work a second to run, so the checks below would catch a chain that
        // starts late.
        idleFor(1000);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse((boolean) SPUtils.getParam("isFirst", false));
        assertEquals(0, server.data.getAsJsonArray("activations").size());
    }

    @Test
    public void withoutSplashTheFirstRunGoesToTheGuideAndTheNextToMain() {
        SPUtils.setParam("isFirst", true);
        // Every placement is turned off before launch, so the ad list the app fetches has no
        // splash to show.
        for (JsonElement ad : server.data.getAsJsonArray("adList")) {
            ad.getAsJsonObject().addProperty("status", 0);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With isFirst already set, no consent dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(GuideActivity.class.getName(), launchUntilNext(splash).getComponent().getClassName());
        SPUtils.setParam("isGuide", true);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), launchUntilNext(splash).getComponent().getClassName());
    }

    @Test
    public void aFailedRequestStillMovesOnAndRetriesTheActivationLater() {
        SPUtils.setParam("isFirst", true);
        // Stopping the server makes every request fail, yet the launch must still reach the guide.
        server.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(), launchUntilNext(splash).getComponent().getClassName());
        // uploadPriceFirst stays false, so the activation is not marked as done after the failed
        // request.
        assertFalse((boolean) SPUtils.getParam("uploadPriceFirst", false));
        assertEquals("失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void promoteConfigIsStoredAndShownOnHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // getPromote is called directly, and the launch is then allowed to finish so the config
        // reply can be stored.
        splash.getPromote();
        launchUntilNext(splash);
        assertEquals(1, CApplication.getInstance().getPromoteWebData().getEntranceSwitch());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen shows its web entry because the stored entranceSwitch is 1.
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_start_webView).getVisibility());
    }

    @Test
    public void guideButtonStoresTheFlagAndOpensHome() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.btn_guide).performClick();
        assertTrue((boolean) SPUtils.getParam("isGuide", false));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void floatEntryIsAttachedAndRemoved() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        FrameLayout content = guide.findViewById(android.R.id.content);
        guide.showFloat();
        // showFloat adds one view next to the content view, so the content frame goes from one
        // child to two.
        assertEquals(2, content.getChildCount());
        content.getChildAt(1).performClick();
        assertEquals("com.calbevik.common.activity.VipActivity", shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        guide.detachFloat();
        // detachFloat removes that view again, leaving the single original child.
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void convertGivesNullAndToastsTheMessageOnAnErrorCode() {
        PublicData error = new Gson().fromJson("{\"code\":401,\"msg\":\"请先登录\"}", PublicData.class);
        // A reply with an error code makes convert return null and show the reply's msg as a
        // toast.
        assertNull(new ConvertUtil<>(RuntimeEnvironment.getApplication()).convert(error));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void preferencesAreTypedByTheDefault() {
        // getParam returns the type of its default: a Long default gives 0L before any write and
        // 7L after, and a String default gives "".
        assertEquals(0L, SPUtils.getParam("teamId", 0L));
        SPUtils.setParam("teamId", 7L);
        assertEquals(7L, SPUtils.getParam("teamId", 0L));
        assertEquals("", SPUtils.getParam("token", ""));
    }
}
