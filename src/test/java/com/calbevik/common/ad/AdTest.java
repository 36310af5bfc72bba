/*
 * Robolectric tests of the ad layer: cold and hot splash screens, the interstitial switch,
 * placement id choice by level, native and reward video loading, and income uploads. Tests change
 * the stub server's adList through ads(), which also pushes the list into CApplication, then drive
 * activities on the main looper. Results are read back from the income records the app posts to
 * server.data. The standin.ecpm system property sets the ecpm the ad layer reports, and clearEcpm
 * removes it after each test.
 */
package com.calbevik.common.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.ad.activity.SplashAdShowActivity;
import com.calbevik.common.ad.model.AdData;
import com.calbevik.common.ad.util.NativeAdUtil;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;
import com.calbevik.common.ad.util.PlacementIdUtil;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.calbevik.common.ad.util.SplashAdUtil;
import com.calbevik.common.ad.util.UploadAdPriceUtil;
import com.calbevik.common.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.torrolio.jiakaomiji.AppTestBase;
import com.torrolio.jiakaomiji.activity.KoujueActivity;
import com.torrolio.jiakaomiji.activity.MainActivity;
import com.torrolio.jiakaomiji.activity.SplashActivity;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class AdTest extends AppTestBase {

    @After
    public void clearEcpm() {
        // System properties live for the whole JVM, so an ecpm set by one test would leak into the
        // next without this.
        System.clearProperty("standin.ecpm");
    }

    /** Edits one placement of the server's ad list, then stores the list in the app. */
    private void ads(String name, String key, String value) {
        // A null name matches no entry because String.equals(null) is false, so ads(null, null,
        // null) edits nothing and only loads the unchanged list into the app.
        for (JsonElement e : server.data.getAsJsonArray("adList")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) e.getAsJsonObject().addProperty(key, value);
        }
        // The app only sees edits made before this call, because Gson turns the JSON into a fresh
        // List of AdData objects.
        CApplication.getInstance().setAdDataList(new Gson().fromJson(server.data.get("adList"), new TypeToken<List<AdData>>() {}.getType()));
    }

    /**
     * Waits until the server holds at least n income records and returns the nth, counting from 1;
     * it fails once idleUntil's 5-second limit is reached.
     */
    private JsonObject record(int n) {
        JsonArray a = server.data.getAsJsonArray("incomeRecords");
        idleUntil(() -> a.size() >= n);
        return a.get(n - 1).getAsJsonObject();
    }

    @Test
    public void coldSplashShowsBothSetsLevelUploadsThenOpensMain() {
        // An ecpm of 30 set before launch drives both the level and the uploaded amount checked
        // below.
        System.setProperty("standin.ecpm", "30");
        // With isFirst and isGuide both set, the launch skips the consent dialog and the guide, so
        // the splash chain ends at MainActivity.
        SPUtils.setParam("isFirst", true);
        SPUtils.setParam("isGuide", true);
        Activity launch = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
        SplashAdShowActivity splash = next(launch);
        assertTrue(texts(splash.findViewById(R.id.splash_ad_container)).contains("开屏广告"));
        assertEquals(1, SplashAdUtil.getInstance().level); // remark "50,20": 30 passes one threshold
        JsonObject first = record(1);
        assertEquals("Splash", first.get("adType").getAsString());
        // An ecpm of 30 is recorded as 0.03, which is 30 / 1000.
        assertEquals(0.03, first.get("money").getAsDouble(), 1e-9);
        idleFor(3000); // countdown ends, "冷启动开屏2" loads and shows
        // Only waits for the second splash's income record to arrive; its content is not checked.
        record(2);
        // A second 3-second countdown ends the second splash, which then starts MainActivity.
        idleFor(3000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hotSplashAfterBackgroundThenBackOnSameScreen() {
        // Loads the default ad list into the app; hot splash depends on it, since nothing else
        // here sets the list.
        ads(null, null, null);
        ActivityController<KoujueActivity> c = Robolectric.buildActivity(KoujueActivity.class).setup();
        // Pausing, stopping and restarting the activity sends the app to the background and brings
        // it back, which triggers the hot splash.
        c.pause().stop().start();
        idleUntil(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
        Intent i = shadowOf(c.get()).peekNextStartedActivity();
        // The started splash is asked for its second placement (times 2) and told it returns to
        // the current screen (isBack).
        assertEquals(2, i.getIntExtra("times", 0));
        assertTrue(i.getBooleanExtra("isBack", false));
        SplashAdShowActivity splash = next(c.get());
        assertTrue(texts(splash.findViewById(R.id.splash_ad_container)).contains("开屏广告"));
        idleFor(3000); // "热启动开屏2" is off: the splash just closes
        assertTrue(splash.isFinishing());
        // No next activity means the user lands back on KoujueActivity rather than being sent to a
        // new screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void interstitialOnlyWhenEnabledAndCloseCountsAdTimes() {
        // With status "0" the interstitial placement is off, so opening the screen must show no
        // dialog within 100 ms.
        ads("插屏", "status", "0");
        Robolectric.buildActivity(KoujueActivity.class).setup();
        idleFor(100);
        assertNull(ShadowDialog.getLatestDialog());
        ads("插屏", "status", "1");
        KoujueActivity k = Robolectric.buildActivity(KoujueActivity.class).setup().get();
        // With status "1" the same screen opens the interstitial as a dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("插屏广告"));
        tap(k, "关闭");
        // Closing the interstitial adds one to the app's adTimes counter, which starts at 0 in the
        // fresh test application.
        assertEquals(1, CApplication.getInstance().adTimes);
    }

    @Test
    public void placementIdByLevelWhenCountsMatchElseFirst() {
        ads(null, null, null);
        // With the default list, levels 1 and 0 pick different ids for the same placement.
        assertEquals("b101", PlacementIdUtil.getPlacementId("冷启动开屏1", 1));
        assertEquals("b102", PlacementIdUtil.getPlacementId("冷启动开屏1", 0));
        assertEquals("b102", PlacementIdUtil.getPlacementId("冷启动开屏1", 5)); // a level from a placement with more tiers
        // A single-value remark changes the interstitial's tier count, and level 2 then yields
        // b501.
        ads("插屏", "remark", "60");
        assertEquals("b501", PlacementIdUtil.getPlacementId("插屏", 2));
    }

    @Test
    public void nativeAdFillsWhateverTheSplashLevel() {
        ads(null, null, null);
        // The splash level is forced to 2 to show that native ads load no matter what level the
        // splash reached.
        SplashAdUtil.getInstance().level = 2;
        boolean[] loaded = {false};
        new NativeAdUtil().loadNativeAd(CApplication.getInstance(), "原生", 0, 0, null, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                loaded[0] = true;
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
            }
        });
        // Passes once onNativeAdLoaded has run; it fails after 5 s otherwise.
        idleUntil(() -> loaded[0]);
    }

    @Test
    public void rewardVideoLoadFailureReachesTheCaller() {
        boolean[] failed = {false};
        // The load for the "未配置" placement has to end in onRewardFailed, and the test only checks
        // that this callback reaches the caller.
        RewardVideoAdUtil.getInstance().loadAd("未配置", CApplication.getInstance(), new RewardVideoExListener() {
            public void onRewardFailed(ATAdInfo adInfo) { failed[0] = true; }
            public void onRewardedVideoAdLoaded() { }
            public void onClose(ATAdInfo adInfo) { }
            public void onReward(ATAdInfo adInfo) { }
        });
        idleUntil(() -> failed[0]);
    }

    @Test
    public void vipIncomeRecordReachesServer() {
        Context ctx = CApplication.getInstance();
        // Uploads a paid amount of 12.5 directly, with no ad involved, and expects one record
        // tagged vip.
        UploadAdPriceUtil.uploadPrice(ctx, 12.5);
        JsonObject r = record(1);
        String[] oaid = new String[1];
        // The assertion below reads oaid[0] straight away, so the test relies on this callback
        // having already run.
        UMConfigure.getOaid(ctx, s -> oaid[0] = s);
        assertEquals(oaid[0], r.get("oaid").getAsString());
        assertEquals(12.5, r.get("money").getAsDouble(), 0);
        assertEquals(CApplication.getInstance().channel, r.get("channel").getAsString());
        // Brand and model come from android.os.Build, so under Robolectric they match the values
        // the test reads here.
        assertEquals(Build.BRAND, r.get("iphoneName").getAsString());
        assertEquals(Build.MODEL, r.get("iphoneNumber").getAsString());
        assertEquals("com.torrolio.jiakaomiji", r.get("packageName").getAsString());
        assertEquals(ctx.getString(R.string.my_app_name), r.get("appName").getAsString());
        assertEquals("vip", r.get("adType").getAsString());
    }
}
