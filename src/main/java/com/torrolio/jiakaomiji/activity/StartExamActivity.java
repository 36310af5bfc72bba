/*
 * Shows the exam rules for the chosen type and starts the exam. The "type" extra, default 0, picks
 * the label: 1 means 100 questions in 45 minutes, and any other value means 50 questions in 45
 * minutes. setData also requests an interstitial and, if the application allows it, a native ad.
 * The start button passes the same type on to ExamActivity and closes this screen.
 */
package com.torrolio.jiakaomiji.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.NativeListener;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.ad.util.NativeAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.torrolio.jiakaomiji.R;

public class StartExamActivity extends BaseActivity {

    private TextView examType;
    /**
     * Kept in a field because the start button's listener reads it after setData has set it.
     */
    private int type;
    private NativeAdUtil nativeAdUtil;
    private ATNativeAdView atNativeAdView;

    @Override
    protected String getPlacementName() {
        return  "热启动开屏1";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_start_exam;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle("开始考试");
        examType = fvbi(R.id.tv_start_exam_type);
        atNativeAdView = fvbi(R.id.native_ad_view);
    }

    @Override
    protected void setData() {
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            examType.setText("100题/45分钟");
        } else {
            examType.setText("50题/45分钟");
        }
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

        // The ad view's current size is passed to the native loader as the requested ad size.
        int width = atNativeAdView.getWidth();
        int height = atNativeAdView.getHeight();
        if (CApplication.getInstance().isShowAd("原生")) {
            nativeAdUtil = new NativeAdUtil();
            nativeAdUtil.loadNativeAd(mContext, "原生", width, height, atNativeAdView, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    nativeAdUtil.showNativeAd("原生", new NativeListener() {
                        @Override
                        public void onCloseAd(ATNativeAdView atNativeAdView, ATAdInfo entity) {

                        }
                    });
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {

                }
            });
        }

    }

    @Override
    protected void setClick() {
        fvbi(R.id.btn_start_exam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same type goes to ExamActivity so it runs the matching variant; finish drops
                // this screen, so Back from the exam does not return here.
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                toClass(ExamActivity.class, bundle);
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // nativeAdUtil stays null when native ads were disabled.
        if (nativeAdUtil!=null){
            nativeAdUtil.destroyAd();
        }
    }
}
