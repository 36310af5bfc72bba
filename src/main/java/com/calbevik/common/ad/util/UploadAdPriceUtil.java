/*
 * Reports ad or purchase revenue to a remote income record service. Each overload first asks the
 * Umeng SDK for the device OAID asynchronously, then in that callback fills an UpoloadPrice record
 * with the amount, channel, device brand and model, package and app name, serializes it with Gson
 * and posts it. Response and error callbacks are both empty.
 */
package com.calbevik.common.ad.util;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.bytedance.applog.AppLog;
import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.ad.ro.UpoloadPrice;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.PackageUtils;
import com.calbevik.common.util.SystemUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import okhttp3.Call;

public class UploadAdPriceUtil {

    /**
     * 广告位收益上传
     *
     * param context 应用上下文
     * param atAdInfo 广告信息
     */
    public static void uploadPrice(Context context, ATAdInfo atAdInfo) {
        // Nothing is sent until the OAID callback runs; the context and ad info are captured and
        // read only then.
        UMConfigure.getOaid(context, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                // A new record per upload; the money is the publisher revenue from the SDK's ad
                // info.
                UpoloadPrice upoloadPrice = new UpoloadPrice();
                //设置oaid
                upoloadPrice.setOaid(oaid);
                //设置广告钱
                upoloadPrice.setMoney(atAdInfo.getPublisherRevenue());
                //设置渠道
                upoloadPrice.setChannel(CApplication.getInstance().channel);
                //设置手机厂商
                upoloadPrice.setIphoneName(SystemUtil.getDeviceBrand());
                //设置手机型号
                upoloadPrice.setIphoneNumber(SystemUtil.getSystemModel());
                //设置包名
                upoloadPrice.setPackageName(PackageUtils.getPackageName(context));
                //设置app名字
                upoloadPrice.setAppName(context.getString(R.string.my_app_name));
                //设置ads type
                upoloadPrice.setAdType(atAdInfo.getFormat());
                //设置ads brand
                upoloadPrice.setAdBrand(atAdInfo.getNetworkName());


                // Posts the record as a JSON string body; with empty callbacks a failed upload is
                // neither retried nor reported.
                HttpBuiler.postStringBuilder("http://api.adincome.example/yg-api/advertisementController/income/record")
                        .content(new Gson().toJson(upoloadPrice))
                        .build()
                        .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(PublicData response, int id) {

                            }
                        });
            }
        });
    }

    /**
     * Variant for a given amount: logs the growth_zhuce event through AppLog first, then uploads
     * with ad type vip and no ad brand.
     */
    public static void uploadPrice(Context context, double money) {
        AppLog.onEventV3("growth_zhuce");
        UMConfigure.getOaid(context, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                UpoloadPrice upoloadPrice = new UpoloadPrice();
                //设置oaid
                upoloadPrice.setOaid(oaid);
                //设置广告钱
                upoloadPrice.setMoney(money);
                //设置渠道
                upoloadPrice.setChannel(CApplication.getInstance().channel);
                //设置手机厂商
                upoloadPrice.setIphoneName(SystemUtil.getDeviceBrand());
                //设置手机型号
                upoloadPrice.setIphoneNumber(SystemUtil.getSystemModel());
                //设置包名
                upoloadPrice.setPackageName(PackageUtils.getPackageName(context));
                //设置app名字
                upoloadPrice.setAppName(context.getString(R.string.my_app_name));
                //设置ads type
                upoloadPrice.setAdType("vip");


                // Same endpoint and same empty callbacks as the ad overload.
                HttpBuiler.postStringBuilder("http://api.adincome.example/yg-api/advertisementController/income/record")
                        .content(new Gson().toJson(upoloadPrice))
                        .build()
                        .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(PublicData response, int id) {

                            }
                        });
            }
        });
    }
}
