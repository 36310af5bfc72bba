/*
 * Tests of the home screen: the update dialog and its effect on the local question bank, the
 * bottom tabs, the free-time label, subject tabs that swap child fragments and recolour their
 * labels, the entries with the type extra each one sends, subject pages with tips and a native ad,
 * the sign grid and the rhymes screen. main() prepares the server's latest version, the bank flag
 * and one saved question, then builds MainActivity.
 */
package com.torrolio.jiakaomiji.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbevik.common.CApplication;
import com.calbevik.common.ad.model.AdData;
import com.calbevik.common.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrolio.jiakaomiji.AppTestBase;
import com.torrolio.jiakaomiji.R;
import com.torrolio.jiakaomiji.activity.*;
import com.torrolio.jiakaomiji.fragment.*;
import com.torrolio.jiakaomiji.model.QuestionData;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class HomeTest extends AppTestBase {

    private MainActivity main(boolean keepBank, int force) {
        // versionCode 2 is above the installed version (the About screen shows 版本号：1), so an
        // update dialog appears, forced when isForce is 1.
        server.data.getAsJsonObject("latestVersion").addProperty("versionCode", 2);
        server.data.getAsJsonObject("latestVersion").addProperty("isForce", force);
        SPUtils.setParam("isDownlaodData1", keepBank);
        CApplication.getInstance().initLitePal();
        // One empty row is saved so bank() can show whether the startup kept the bank (1 row) or
        // cleared it (0 rows).
        new QuestionData().save();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static List<String> dialogTexts() {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static int bank() {
        // Every saved row has an id above 0, so this counts the whole bank.
        return LitePal.where("id > 0").find(QuestionData.class).size();
    }

    private static FragmentManager pages(MainActivity a) {
        // The subject pages are children of the first top-level fragment, the home page, not of
        // the activity.
        return a.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
    }

    @Test
    public void homeForcedUpdateTabsAndBack() {
        MainActivity a = main(false, 1);
        assertTrue(dialogTexts().contains("退出"));
        // With the download flag off, the saved row is gone after startup.
        assertEquals(0, bank());
        FragmentManager fm = a.getSupportFragmentManager();
        tap(a, "我的");
        // The two bottom tabs switch visibility between top-level fragments 0 and 1.
        assertTrue(fm.getFragments().get(1).isVisible() && !fm.getFragments().get(0).isVisible());
        tap(a, "首页");
        assertTrue(fm.getFragments().get(0).isVisible() && !fm.getFragments().get(1).isVisible());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeOptionalUpdateKeepsDownloadedBank() {
        main(true, 0);
        List<String> t = dialogTexts();
        assertTrue(t.contains("取消") && !t.contains("退出"));
        assertEquals(1, bank());
    }

    @Test
    public void subjectTabsSwapPagesAndFreeLabel() {
        // Free time 90 seconds ahead gives a label in two-digit hh:mm form.
        SPUtils.setParam("localVipTime", System.currentTimeMillis() + 90_000);
        MainActivity a = main(false, 0);
        TextView free = a.findViewById(R.id.tv_free_date);
        assertTrue(free.getText().toString().matches("\\d\\d:\\d\\d"));
        SPUtils.setParam("localVipTime", System.currentTimeMillis() + 7_200_000);
        // The free listener makes the label re-read localVipTime, and two hours ahead shows "全天"
        // instead.
        CApplication.getInstance().getFreeListener().rewardListener();
        assertEquals("全天", free.getText().toString());

        FragmentManager fm = pages(a);
        Fragment first = fm.findFragmentById(R.id.fl_content);
        String[] tabs = {"科目二", "科目三", "科目四", "科目一"};
        Class<?>[] pages = {SubjectFragment2.class, SubjectFragment3.class, SubjectFragment.class, SubjectFragment.class};
        for (int i = 0; i < 4; i++) {
            tap(a, tabs[i]);
            Fragment page = fm.findFragmentById(R.id.fl_content);
            assertSame(pages[i], page.getClass());
            // Only 科目一 returns the instance shown at start; every other tab brings its own page.
            assertEquals(i == 3, page == first);
            for (String tab : tabs) {
                int color = ((TextView) find(a.getWindow().getDecorView(), tab)).getCurrentTextColor();
                // The selected tab's text is opaque black and every other tab is 0xff949494.
                assertEquals(tab.equals(tabs[i]) ? 0xff000000 : 0xff949494, color);
            }
        }
    }

    private static void opens(Activity a, String entry, Class<?> cls, int type) {
        tap(a, entry);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // -1 is getIntExtra's default here, so entries checked with -1 must send no type extra.
        assertEquals(type, i.getIntExtra("type", -1));
    }

    @Test
    public void subject1And4EntriesOpenTheirScreens() {
        MainActivity a = main(false, 0);
        opens(a, "模拟考试", StartExamActivity.class, 1);
        opens(a, "禁令标志", SignActivity.class, 0);
        opens(a, "标志、标线", SignActivity.class, 1);
        opens(a, "警告标志", SignActivity.class, 2);
        opens(a, "图标速记口诀", KoujueActivity.class, -1);
        opens(a, "我的驾校", TeamActivity.class, -1);
        // After switching to 科目四, the same 模拟考试 entry opens the exam with type 4.
        tap(a, "科目四");
        opens(a, "模拟考试", StartExamActivity.class, 4);
    }

    @Test
    public void subject2And3ShowTipsAndNativeAdWhenEnabled() {
        MainActivity a = main(false, 0);
        tap(a, "科目二");
        View page = pages(a).findFragmentById(R.id.fl_content).getView();
        assertTrue(texts(page).contains("科目二 场地驾驶技能"));
        idleFor(1000);
        // The app's ad list has not been set yet, so after a second the native ad container is
        // still empty.
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.native_ad_view)).getChildCount());

        // Loading the server's ad list into the app turns native ads on for the next page.
        CApplication.getInstance().setAdDataList(new Gson().fromJson(server.data.get("adList"), new TypeToken<List<AdData>>() {}.getType()));
        tap(a, "科目三");
        View page3 = pages(a).findFragmentById(R.id.fl_content).getView();
        assertTrue(texts(page3).contains("科目三 道路驾驶技能"));
        idleUntil(() -> texts(page3.findViewById(R.id.native_ad_view)).contains("原生广告"));
    }

    @Test
    public void signGridShowsPicturesOfItsType() {
        Intent intent = new Intent(CApplication.getInstance(), SignActivity.class).putExtra("type", 1);
        SignActivity s = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
        RecyclerView rv = s.findViewById(R.id.rv_list);
        idleUntil(() -> rv.getAdapter() != null);
        // The grid is measured and laid out by hand at 480×800 so RecyclerView binds rows whose
        // texts can be read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        List<String> t = texts(s.getWindow().getDecorView());
        assertTrue(t.containsAll(List.of("标志、标线", "直行", "靠右行驶")));
        // "停车让行" is expected to belong to another type, so it must not appear on this page.
        assertFalse(t.contains("停车让行"));
    }

    @Test
    public void rhymesScreenShowsText() {
        KoujueActivity k = Robolectric.buildActivity(KoujueActivity.class).setup().get();
        List<String> t = texts(k.getWindow().getDecorView());
        assertTrue(t.contains("图标速记口诀"));
        assertTrue(t.stream().anyMatch(s -> s.contains("警告标志黄三角")));
    }
}
