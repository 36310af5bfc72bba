/*
 * Runs the app's launch sequence: privacy consent first, then a chain of network calls in which
 * each callback starts the next step, ending in either a splash ad or the next screen. Consent is
 * stored under "isFirst", so later launches skip the dialog. init loads the common list, jihuo
 * uploads device and channel data until the server accepts it once, and getAdInfo fetches the ad
 * configuration that decides whether SDKs start and a splash is shown. Request failures along the
 * chain move on to the next step rather than stopping it. Subclasses supply the view and the
 * navigation to the guide or main screen.
 */
package com.calbevik.common.activity;

import android.content.Context;
import android.os.Handler;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.ad.model.AdModel;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.ro.UpoloadPrice;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.ad.util.SplashAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.model.commonlist.CommonModel;
import com.calbevik.common.model.promote.PromoteModel;
import com.calbevik.common.model.promote.PromoteWebData;
import com.calbevik.common.myinterface.PrivacyPolicyInterface;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.PackageUtils;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.SystemUtil;
import com.calbevik.common.util.ToastUtil;
import com.calbevik.common.view.dialog.PrivacyPolicyDialog;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Subclasses implement initView, toGuide and toMain. Nothing in this class calls initData, so the
 * launch chain starts only when some caller invokes it.
 */
public abstract class LaunchActivity extends BaseActivity {
    /**
     * Set only inside getPromote's callback; jihuo and getAdInfo use their own callback parameter
     * instead of this field.
     */
    protected String oaid;

    /**
     * Neither handler nor runnable is assigned in this class; onDestroy cancels pending posts of
     * runnable only when handler is non-null.
     */
    protected Handler handler;
    protected Runnable runnable;

    protected void initData() {
        //未同意隐私政策前不运行
        if (!(boolean) SPUtils.getParam("isFirst", false)) {
            // Only onPrivacyPolicy records consent and starts init; until it fires, no part of the
            // launch chain runs and isFirst stays false.
            PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(mContext, new PrivacyPolicyInterface() {
                @Override
                public void onPrivacyPolicy() {
                    // The flag is saved before init, so a later launch goes straight to init even
                    // if this one ends partway through the chain.
                    SPUtils.setParam("isFirst", true);
                    init();
                }
            });
            privacyPolicyDialog.show();
        } else {
            init();
        }
    }

    /**
     * The view is built before any request, and LitePal is initialised before getCommonList, whose
     * callback stores its data in CApplication.
     */
    private void init() {
        initView();
        CApplication.getInstance().initLitePal();
        getCommonList();
    }

    protected abstract void initView();

    /**
     * 获取基本信息
     */
    private void getCommonList() {
        // The app id from resources is the only query parameter for the common list.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", getString(R.string.app_id));
        HttpBuiler
                .getBuilder("https://api.launch-service.example/yg-api/app/common/list", params)
                .build()
                .execute(new GenericsCallback<CommonModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed common-list request does not stop launch; jihuo still runs, and
                        // no common data is stored.
                        jihuo();
                    }

                    @Override
                    public void onResponse(CommonModel response, int id) {
                        // The converted result is cast to a raw List; a null result leaves any
                        // list already held by CApplication unchanged.
                        List commonDataList = (List) new ConvertUtil<>(mContext).convert(response);
                        if (commonDataList != null) {
                            CApplication.getInstance().setCommonDataList(commonDataList);
                        }
                        jihuo();
                    }
                });
    }

    /**
     * 该服务商上传激活信息
     */
    public void jihuo() {
        // The activation upload repeats on each launch until one response has code 200; for
        // example, a 500 reply leaves uploadPriceFirst false, so the next launch uploads again.
        if (!(boolean) SPUtils.getParam("uploadPriceFirst", false)) {
            // 获取oaid回调接口
            UMConfigure.getOaid(mContext, new OnGetOaidListener() {
                @Override
                public void onGetOaid(String oaid) {
                    // The payload combines the oaid passed to this callback, the channel, the
                    // device brand and model, the version code, the package name and the app name.
                    UpoloadPrice upoloadPrice = new UpoloadPrice();
                    upoloadPrice.setOaid(oaid);
                    upoloadPrice.setChannel(CApplication.getInstance().channel);
                    upoloadPrice.setIphoneName(SystemUtil.getDeviceBrand());
                    upoloadPrice.setIphoneNumber(SystemUtil.getSystemModel());
                    upoloadPrice.setVersion(PackageUtils.getVersionCode(mContext));
                    upoloadPrice.setPackageName(PackageUtils.getPackageName(LaunchActivity.this));
                    upoloadPrice.setAppName(getString(R.string.my_app_name));
                    // Gson turns the object into the JSON string that is posted as the request
                    // body.
                    String json = new Gson().toJson(upoloadPrice);//转json
                    HttpBuiler
                            .postStringBuilder("https://api.launch-service.example/yg-api/advertisementController/user/active")
                            .content(json)
                            .build()
                            .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // An upload failure still continues to the ad configuration,
                                    // leaving the flag unset for a retry on the next launch.
                                    getAdInfo();
                                }

                                @Override
                                public void onResponse(PublicData response, int id) {
                                    if (response.getCode() == 200) {
                                        SPUtils.setParam("uploadPriceFirst", true);
                                    }
                                    // getAdInfo runs whatever code the server returns; only the
                                    // flag depends on it.
                                    getAdInfo();
                                }
                            });
                }
            });
        } else {
            // Once an upload has succeeded, the oaid lookup and POST are skipped and the chain
            // goes straight to the ad configuration.
            getAdInfo();
        }
    }

    /**
     * 获取广告信息，有无广告，展示位广告信息
     */
    private void getAdInfo() {
        // 获取oaid回调接口
        UMConfigure.getOaid(mContext, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                // The oaid is fetched again here because jihuo keeps its oaid only inside its own
                // callback.
                Map<String, Object> params = new HashMap<>();
                params.put("appId", getResources().getString(R.string.app_id));
                params.put("channelCode", CApplication.getInstance().channel);
                params.put("packageName", PackageUtils.getPackageName(mContext));
                params.put("appVersion", PackageUtils.getVersionCode(mContext));
                params.put("oaid", oaid);
                HttpBuiler
                        .getBuilder("https://api.launch-service.example/yg-api/app/common/getAdvertOaid", params)
                        .build()
                        .execute(new GenericsCallback<AdModel>(new JsonGenericsSerializator()) {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // After the short failure toast, launch continues to the next
                                // screen without any ad SDK initialised.
                                ToastUtil.showShortToast("失败");
                                nextPage();
                            }

                            @Override
                            public void onResponse(AdModel response, int id) {
                                // A null or empty converted list means no ad data, so SDK setup
                                // and the splash are skipped and nextPage runs.
                                List adDataList = (List) new ConvertUtil<>(mContext).convert(response);
                                if (adDataList != null && adDataList.size() > 0) {
                                    CApplication.getInstance().setAdDataList(adDataList);
                                    //初始化UM和广告
                                    if (CApplication.getInstance().isSDKOpen()) {
                                        // WebView, analytics and the ad SDK start only when
                                        // isSDKOpen is true. The interstitial for slot "插屏" is
                                        // then preloaded with empty listeners, so its load result
                                        // does not affect launch.
                                        CApplication.getInstance().initWebViewSet();
                                        CApplication.getInstance().initUmeng();
                                        CApplication.getInstance().initAdSDK();
                                        InterstitialAdUtil.getInstance().loadAd(activity, "插屏", new IntersititialAdListener() {
                                            @Override
                                            public void adLoaded() {

                                            }

                                            @Override
                                            public void adLoadFail(AdError adError) {

                                            }

                                            @Override
                                            public void adClose() {

                                            }
                                        });
                                    }
                                    // The splash check does not depend on isSDKOpen; it only asks
                                    // whether slot "冷启动开屏1" is enabled in the stored ad list.
                                    if (CApplication.getInstance().isShowAd("冷启动开屏1")) {
                                        // 开屏广告
                                        SplashAdUtil.getInstance().initSplashAd(mContext, "冷启动开屏1", new ATSplashExListener() {
                                            @Override
                                            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

                                            }

                                            @Override
                                            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

                                            }

                                            @Override
                                            public void onAdLoaded(boolean isTimeout) {
                                                // A load that reports a timeout skips the splash and
                                                // uses the normal guide-or-main navigation.
                                                if (isTimeout) {
                                                    nextPage();
                                                } else {
                                                    // The splash target follows the same isGuide rule as
                                                    // nextPage: main once the guide has been seen, the
                                                    // guide otherwise.
                                                    if ((boolean) SPUtils.getParam("isGuide", false)) {
                                                        SplashAdUtil.getInstance().showAd(PackageUtils.getPackageName(mContext) + ".activity.MainActivity", false, 1);
                                                    } else {
                                                        SplashAdUtil.getInstance().showAd(PackageUtils.getPackageName(mContext) + ".activity.GuideActivity", false, 1);
                                                    }
                                                    // The splash is shown with the main or guide activity's
                                                    // class name as its target, so this screen finishes right
                                                    // away instead of staying on the back stack.
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void onAdLoadTimeout() {

                                            }

                                            @Override
                                            public void onNoAdError(AdError adError) {
                                                // With no ad to fill the slot, launch falls back to
                                                // nextPage.
                                                nextPage();
                                            }

                                            @Override
                                            public void onAdShow(ATAdInfo atAdInfo) {

                                            }

                                            @Override
                                            public void onAdClick(ATAdInfo atAdInfo) {

                                            }

                                            @Override
                                            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {

                                            }

                                        });
                                        // loadAd runs after initSplashAd has received the slot
                                        // name and listener, so the callbacks above receive its
                                        // result.
                                        SplashAdUtil.getInstance().loadAd();
                                    } else {
                                        // When the splash slot is disabled, launch moves on at
                                        // once, although the SDKs may already have been started
                                        // above.
                                        nextPage();
                                    }
                                } else {
                                    nextPage();
                                }
                            }
                        });
            }
        });
    }

    /**
     * 跳转到引导页
     */
    protected abstract void toGuide();

    /**
     * 跳转到主页
     */
    protected abstract void toMain();

    /**
     * Chooses the destination from isGuide: false goes to the guide, true goes to main. finish
     * runs in both branches so this screen does not stay on the back stack.
     */
    private void nextPage() {
        if ((boolean) SPUtils.getParam("isGuide", false)) {
            toMain();
            finish();
        } else {
            toGuide();
            finish();
        }
    }

    /**
     * 推广软件获取首页地址
     */
    public void getPromote() {
        // 获取oaid回调接口
        UMConfigure.getOaid(mContext, new OnGetOaidListener() {

            @Override
            public void onGetOaid(final String oaid_c) {
                // Same identifying parameters as the ad request, but without appVersion.
                Map<String, Object> params = new HashMap<>();
                params.put("appId", getResources().getString(R.string.app_id));
                params.put("channelCode", CApplication.getInstance().channel);
                params.put("packageName", PackageUtils.getPackageName(mContext));
                params.put("oaid", oaid_c);
                // Keeps the callback's oaid in the protected field so subclasses can read it after
                // this call.
                oaid = oaid_c;
                HttpBuiler
                        .getBuilder("https://api.launch-service.example/yg-api/advertising/configuration/list", params)
                        .build()
                        .execute(new GenericsCallback<PromoteModel>(new JsonGenericsSerializator()) {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Whether or not the promote request succeeds, the chain continues
                                // from getCommonList, so calling getPromote runs the rest of the
                                // launch sequence from that point.
                                getCommonList();
                            }

                            @Override
                            public void onResponse(PromoteModel response, int id) {
                                // The converted result is cast to PromoteWebData. A null result
                                // leaves both stored promote values unchanged; otherwise the
                                // action list is taken from the same object.
                                PromoteWebData promoteWebData = (PromoteWebData) new ConvertUtil<>(mContext).convert(response);
                                if (promoteWebData != null) {
                                    CApplication.getInstance().setPromoteWebData(promoteWebData);
                                    CApplication.getInstance().setPromoteActionLists(promoteWebData.getPromoteActionList());
                                }
                                getCommonList();
                            }
                        });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check matters because handler is only assigned outside this class; removing
        // runnable keeps a delayed task from running after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacks(runnable);//移除延时
        }
    }
}
