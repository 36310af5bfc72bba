/*
 * Tests of the profile tab and the screens it opens: guest login, binding WeChat, the settings
 * rows, logout and account deletion, showing the VIP end date, and free time from a reward video.
 * They also cover a purchase gated by Billing's paid flag and the web, feedback and about screens.
 * Preferences are read through SPUtils, and server.data is checked for the tokens, users, income
 * records and feedback the app changed.
 */
package com.torrolio.jiakaomiji.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calbevik.common.CApplication;
import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.activity.WebActivity;
import com.calbevik.common.ad.model.AdData;
import com.calbevik.common.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrolio.jiakaomiji.AppTestBase;
import com.torrolio.jiakaomiji.R;
import com.torrolio.jiakaomiji.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Billing;

@Config(qualifiers = "h800dp") // room for all six settings rows
public class ProfileTest extends AppTestBase {

    private static <T extends Activity> T start(Class<T> cls, Intent i) {
        // Without a given intent, the activity starts from a plain intent aimed at its own class.
        return Robolectric.buildActivity(cls, i == null ? new Intent(CApplication.getInstance(), cls) : i).setup().get();
    }

    private static String sp(String key) {
        // Reads a preference with an empty-string default and returns it as text.
        return SPUtils.getParam(key, "").toString();
    }

    private static boolean shows(Activity a, String text) {
        idleFor(20); // lets the list lay out its rows
        // Matches exact visible texts, so partial labels do not count.
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    private static String opened(Activity a) {
        // Consumes the next started intent, so each call sees only the screen opened since the
        // last one.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private Activity profile() {
        // LitePal is initialised before MainActivity, which reads the local bank on start.
        CApplication.getInstance().initLitePal();
        Activity a = start(MainActivity.class, null);
        tap(a, "我的");
        return a;
    }

    @Test
    public void loginBindRowsLogoutAndDelete() {
        Activity a = profile();
        assertTrue(shows(a, "未登录") && shows(a, "关于我们") && !shows(a, "退出登录"));
        tap(a, "未登录");
        tap(a, "游客登录");
        // Guest login is confirmed once loginChannel turns to YK; the token and teamId are stored
        // with it.
        idleUntil(() -> sp("loginChannel").equals("YK"));
        assertFalse(sp("token").isEmpty());
        // teamId is read back with a Long default and must actually be a Long.
        assertTrue(SPUtils.getParam("teamId", 0L) instanceof Long);
        idleUntil(() -> shows(a, "绑定微信") && shows(a, sp("nickname")) && shows(a, "ID:" + sp("userNumber")));
        tap(a, "绑定微信");
        tap(a, "微信登录");
        idleUntil(() -> sp("loginChannel").equals("WX"));
        // After the WeChat login the bind row disappears and the delete-account row appears.
        idleUntil(() -> !shows(a, "绑定微信") && shows(a, "注销账户"));

        tap(a, "用户协议");
        assertEquals(WebActivity.class.getName(), opened(a));
        tap(a, "意见反馈");
        assertEquals(FeedbackActivity.class.getName(), opened(a));
        tap(a, "关于我们");
        assertEquals(AboutActivity.class.getName(), opened(a));

        String token = sp("token");
        tap(a, "退出登录");
        tap(a, "确定");
        idleUntil(() -> shows(a, "未登录") && !shows(a, "退出登录"));
        // Logging out removes the old token from the server's token table.
        assertFalse(server.data.getAsJsonObject("tokens").has(token));

        tap(a, "未登录");
        tap(a, "游客登录");
        idleUntil(() -> shows(a, "注销账户"));
        tap(a, "注销账户");
        tap(a, "确定");
        // Deleting the account clears the nickname and token that were stored locally.
        idleUntil(() -> shows(a, "未登录") && sp("nickname").isEmpty() && sp("token").isEmpty());
    }

    @Test
    public void vipUserSeesEndDate() {
        // Logs in as demo-token, the user the test expects to be VIP until 2099-12-31.
        SPUtils.setParam("token", "demo-token");
        Activity a = profile();
        idleUntil(() -> shows(a, "2099-12-31到期"));
        // a reply that arrives after the profile is gone is still stored
        Fragment f = ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(1);
        // isVip is reset first, so only a fresh reply can set it again.
        SPUtils.setParam("isVip", false);
        // Making the fragment visible sends a new user request, and the fragment is removed before
        // the reply comes back.
        f.setUserVisibleHint(true);
        ((FragmentActivity) a).getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        idleUntil(() -> (boolean) SPUtils.getParam("isVip", false));
    }

    @Test
    public void vipBoughtElsewhereShowsOnReturn() {
        SPUtils.setParam("token", "plain-token");
        CApplication.getInstance().initLitePal();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        tap(c.get(), "我的");
        // plain-token belongs to a non-VIP user, so the profile stores isVip false.
        idleUntil(() -> !(boolean) SPUtils.getParam("isVip", true));
        // Edits the user at index 1, the one this test expects behind plain-token.
        server.data.getAsJsonArray("users").get(1).getAsJsonObject().addProperty("vipEndTime", "2099-12-31 23:59:59");
        // Pausing and resuming the activity makes the profile fetch the user again and show the
        // new end date.
        c.pause().resume();
        idleUntil(() -> shows(c.get(), "2099-12-31到期"));
    }

    @Test
    public void rewardVideoAddsFreeTimeAndPurchaseNeedsPayment() {
        // The ad list is loaded so the reward video placement exists.
        CApplication.getInstance().setAdDataList(new Gson().fromJson(server.data.get("adList"), new TypeToken<List<AdData>>() {}.getType()));
        boolean[] refreshed = {false};
        CApplication.getInstance().setFreeListener(() -> refreshed[0] = true);
        Intent i = new Intent(CApplication.getInstance(), VipActivity.class).putExtra("isShow", true);
        VipActivity a = start(VipActivity.class, i);
        tap(a, "看视频");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(a, "关闭");
        long left = (long) SPUtils.getParam("localVipTime", 0L) - System.currentTimeMillis();
        // Closing the video grants 30 minutes from now, so what is left lies between 29 and 30
        // minutes by the time it is read.
        assertTrue(refreshed[0] && left > 29 * 60_000 && left <= 30 * 60_000);

        tap(a, "开通");
        // With Billing's paid flag off, buying stops with a toast and records nothing.
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        Billing.setPaidForTest(true);
        try {
            tap(a, "开通");
            idleUntil(() -> server.data.get("incomeRecords").toString().contains("\"adType\":\"vip\""));
        } finally {
            // The paid flag is static, so it is always reset here, even if the wait above fails.
            Billing.setPaidForTest(false);
        }
    }

    @Test
    public void webFeedbackAndAboutScreens() {
        Intent i = new Intent(CApplication.getInstance(), WebActivity.class).putExtra("title", "隐私政策").putExtra("url", "https://www.example.com/p");
        WebActivity w = start(WebActivity.class, i);
        assertTrue(shows(w, "隐私政策"));
        assertEquals("https://www.example.com/p", shadowOf((android.webkit.WebView) w.findViewById(R.id.web_view)).getLastLoadedUrl());

        FeedbackActivity f = start(FeedbackActivity.class, null);
        tap(f, "提交");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Gives a rejected submit time to reach the server, so the empty feedback list below
        // proves nothing was sent.
        idleFor(500);
        assertEquals(0, server.data.getAsJsonArray("feedbacks").size());
        ((TextView) f.findViewById(R.id.et_content)).setText("题目太少");
        tap(f, "提交");
        // A successful submit closes the screen, and the server stores the entered text.
        idleUntil(f::isFinishing);
        assertEquals("题目太少", server.data.getAsJsonArray("feedbacks").get(0).getAsJsonObject().get("content").getAsString());

        AboutActivity about = start(AboutActivity.class, null);
        assertTrue(shows(about, about.getString(R.string.app_name)) && shows(about, "版本号：1"));
    }
}
