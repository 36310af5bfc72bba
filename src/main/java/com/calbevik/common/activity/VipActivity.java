/*
 * VIP purchase screen. The open button charges PRICE through Billing and reports the same amount
 * through UploadAdPriceUtil only when the payment returns true; otherwise it shows a toast. The
 * video button is made visible only by the "isShow" extra. It loads the reward video ad, shows it
 * once loaded, and on each reward extends the stored free time before telling the FreeListener
 * held by CApplication.
 */
package com.calbevik.common.activity;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.calbevik.common.ad.util.UploadAdPriceUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;

import standin.Billing;

/**
 * VIP plan with purchase through the billing service; opened with "isShow"=true it also offers a
 * reward video that adds 30 minutes of free time to "localVipTime" per reward.
 */
public class VipActivity extends BaseActivity {

    /**
     * One value serves as both the charged price and the uploaded amount.
     */
    private static final double PRICE = 18;

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_vip;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle("开通会员");
    }

    @Override
    protected void setData() {
        // Without the extra, the button keeps the visibility set in the layout.
        if (getIntent().getBooleanExtra("isShow", false)) {
            fvbi(R.id.btn_video).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setClick() {
        fvbi(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Billing.pay(mContext, "VIP会员 30天", PRICE)) {
                    UploadAdPriceUtil.uploadPrice(mContext, PRICE);
                } else {
                    ToastUtil.showShortToast("支付未完成");
                }
            }
        });
        fvbi(R.id.btn_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardVideoAdUtil.getInstance().loadAd("激励视频", mContext, new RewardVideoExListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        // activity is the BaseActivity field set in onCreate, so the ad shows over
                        // this screen.
                        RewardVideoAdUtil.getInstance().showAd(activity);
                    }

                    @Override
                    public void onReward(ATAdInfo atAdInfo) {
                        // 30 minutes per reward, added to the remaining free time if any
                        long vipTime = Math.max(System.currentTimeMillis(), (long) SPUtils.getParam("localVipTime", 0L));
                        SPUtils.setParam("localVipTime", vipTime + 30 * 60 * 1000L);
                        // The time is saved first, so the listener reads the extended value; when
                        // no screen has set a listener, the call is skipped.
                        if (CApplication.getInstance().getFreeListener() != null) {
                            CApplication.getInstance().getFreeListener().rewardListener();
                        }
                    }

                    @Override
                    public void onRewardFailed(ATAdInfo atAdInfo) {
                    }

                    @Override
                    public void onClose(ATAdInfo atAdInfo) {
                    }
                });
            }
        });
    }
}
