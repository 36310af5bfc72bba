/*
 * Hosts the two-tab home screen and runs the start-up work. setData first asks the server about a
 * newer package and opens an update dialog when the reply calls for one. It then requests an
 * interstitial ad and clears locally stored questions unless a saved flag is true. Next it shows
 * or hides the promotion image based on application-wide data, and builds the navigation bar over
 * a home fragment and a profile fragment. Every tab selection requests another interstitial, and
 * Back ends with AppManager.appExit.
 */
package com.torrolio.jiakaomiji.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.anythink.core.api.AdError;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.dialog.UpdateDialog;
import com.calbevik.common.model.UpdateData;
import com.calbevik.common.model.UpdateModel;
import com.calbevik.common.myinterface.UpdateListener;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.AppManager;
import com.calbevik.common.util.ImageLoaderManager;
import com.calbevik.common.util.PackageUtils;
import com.calbevik.common.util.SPUtils;
import com.next.easynavigation.view.EasyNavigationBar;
import com.torrolio.jiakaomiji.R;
import com.torrolio.jiakaomiji.fragment.MainFragment1;
import com.torrolio.jiakaomiji.fragment.MainFragment4;
import com.torrolio.jiakaomiji.model.QuestionData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.litepal.LitePal;

public class MainActivity extends BaseActivity {

    private EasyNavigationBar navigationBar;
    private WebView webView;
    private ImageView imgWebView;
    /**
     * The navigation bar pairs these by index with normalIcon, selectIcon and fragments, so all
     * four must keep the same order and length.
     */
    private final String[] tabText = {"首页", "我的"};
    //未选中icon
    private final int[] normalIcon = {
            R.mipmap.icon_main_normal_1_bg,
            R.mipmap.icon_main_normal_4_bg};
    //选中时icon
    private final int[] selectIcon = {
            R.mipmap.icon_main_1_bg,
            R.mipmap.icon_main_4_bg};
    /**
     * Filled once in setData: index 0 is the home tab and index 1 is the profile tab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MainFragment1 mainFragment1;

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void setView() {
        navigationBar = fvbi(R.id.navigationBar);
        webView = fvbi(R.id.webview);
        imgWebView = fvbi(R.id.img_start_webView);
    }

    @Override
    protected void setData() {
        update();
        InterstitialAdUtil.getInstance().loadAd(activity, "插屏", new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adLoadFail(AdError adError) {

            }

            @Override
            public void adClose() {

            }
        });
        //删除本地题库
        if (!((boolean) SPUtils.getParam("isDownlaodData1", false))) {
            LitePal.deleteAll(QuestionData.class);
        }
        // With no promotion data the image keeps its layout visibility; with data, a switch value
        // of exactly 1 loads the photo and shows it, and any other value hides it.
        if (CApplication.getInstance().getPromoteWebData() != null) {
            if (CApplication.getInstance().getPromoteWebData().getEntranceSwitch() == 1) {
                ImageLoaderManager.loadImage(mContext,CApplication.getInstance().getPromoteWebData().getPhoto(),imgWebView);
                imgWebView.setVisibility(View.VISIBLE);
            } else {
                imgWebView.setVisibility(View.GONE);
            }
        }

        mainFragment1 = new MainFragment1();
        fragments.add(mainFragment1);
        fragments.add(new MainFragment4());

        // canScroll(false) blocks swiping, so tabs change only by tapping; the colors apply to the
        // selected and normal labels and to the message badge.
        navigationBar.titleItems(tabText).fragmentList(fragments).fragmentManager(getSupportFragmentManager()).
                selectIconItems(selectIcon).normalIconItems(normalIcon).canScroll(false)
                .msgPointLeft(-10)
                .msgPointTop(-10)
                .msgPointTextSize(9)
                .msgPointSize(18f)
                .setMsgPointColor(Color.parseColor("#FF8787"))
                .mode(0)
                .selectTextColor(Color.parseColor("#0994F3"))
                .normalTextColor(Color.parseColor("#7F8492"))
                .setOnTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                    @Override
                    public boolean onTabSelectEvent(View view, int position) {
                        InterstitialAdUtil.getInstance().loadAd(activity, "插屏", new IntersititialAdListener() {
                            @Override
                            public void adLoaded() {
                                InterstitialAdUtil.getInstance().showAd();
                            }

                            @Override
                            public void adLoadFail(AdError adError) {

                            }

                            @Override
                            public void adClose() {

                            }
                        });
                        return false;
                    }
                    @Override
                    public boolean onTabReSelectEvent(View view, int position) {
                        return false;
                    }
                })
                .build();
    }

    @Override
    protected void setClick() {

    }

    //更新
    private void update() {
        // The query carries the app id resource, the application's channel, the package name and a
        // fixed appVersion of 1.
        Map<String, Object> map = new HashMap<>();
        map.put("appId", getString(R.string.appId));
        map.put("channelCode", CApplication.getInstance().channel);
        map.put("packageName", PackageUtils.getPackageName(mContext));
        map.put("appVersion", 1);
        HttpBuiler.getBuilder("https://api.driving-app.example/yg-api/app/package/getPromote", map).build().execute(new GenericsCallback<UpdateModel>
                (new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(UpdateModel response, int id) {
                // ConvertUtil gives an UpdateData or null. A dialog is shown only when the result
                // and its isForce are non-null and isForce is 0 or 1; for example, isForce 2 shows
                // nothing.
                UpdateData updateData = (UpdateData) new ConvertUtil(mContext).convert(response);
                if (updateData != null) {
                    if (updateData.getIsForce() != null) {
                        int isForce = updateData.getIsForce();
                        if (isForce == 0 || isForce == 1) {
                            new UpdateDialog(mContext, updateData, new UpdateListener() {
                                @Override
                                public void exit() {
                                    // Declining the update calls AppManager.appExit, the same call
                                    // the Back handler makes.
                                    AppManager.getInstance().appExit();
                                }

                                @Override
                                public void update() {
                                    // Opens the update URL with whichever app handles ACTION_VIEW
                                    // for it; this activity stays open.
                                    Uri uri = Uri.parse(updateData.getUrl());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }

                                @Override
                                public void dismiss() {

                                }
                            }).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and appExit then runs as well, so Back from
        // the home screen goes through the app-wide exit path.
        super.onBackPressed();
        AppManager.getInstance().appExit();
    }
}
