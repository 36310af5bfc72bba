/*
 * Lists road-sign pictures for one category in a three-column grid. The "type" extra picks the
 * title: 0 and 1 each have their own, and any other value uses the warning-sign title. The same
 * number is sent as the subject of the picture-list request, and initAdapter binds the reply when
 * it converts to a non-null list. An interstitial is also requested. If the application allows
 * native ads, one is loaded into the layout's ad view and released again in onDestroy.
 */
package com.torrolio.jiakaomiji.activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.ToastUtil;
import com.torrolio.jiakaomiji.R;
import com.torrolio.jiakaomiji.adapter.SignAdapter;
import com.torrolio.jiakaomiji.model.SingData;
import com.torrolio.jiakaomiji.model.SingModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SignActivity extends BaseActivity {

    private RecyclerView rvList;
    /**
     * Created only when native ads are enabled; otherwise it stays null, which is why onDestroy
     * checks it.
     */
    private NativeAdUtil nativeAdUtil;
    private ATNativeAdView atNativeAdView;

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sign;
    }

    @Override
    protected void setView() {
        setBack();
        rvList = fvbi(R.id.rv_list);
        atNativeAdView = fvbi(R.id.native_ad_view);
    }

    @Override
    protected void setData() {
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
        // A missing extra gives 0, the prohibition-sign category.
        int questionType = getIntent().getIntExtra("type", 0);
        //设置标题
        if (questionType == 0) {
            setTitle("禁令标志");
        } else if (questionType == 1) {
            setTitle("标志、标线");
        } else {
            setTitle("警告标志");
        }
        // The request is asynchronous; the grid stays empty until a reply converts to a list.
        getDataList(questionType);

        // The ad view's current size is passed to the native loader as the requested ad size.
        int width = atNativeAdView.getWidth();
        int height = atNativeAdView.getHeight();
        if (CApplication.getInstance().isShowAd("原生")) {
            nativeAdUtil = new NativeAdUtil();
            nativeAdUtil.loadNativeAd(mContext, "原生", width, height, atNativeAdView, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    // The ad is shown only after the load callback fires; close and load failure
                    // are ignored.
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


    }

    private void getDataList(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("subject", type);
        // Only the first page of at most 100 pictures is requested, so a category with 150 entries
        // would show just 100.
        map.put("pageNum", 1);
        map.put("pageSize", 100);
        HttpBuiler.getBuilder("https://api.driving-app.example/yg-api/app/driving/getPictureList", map).build().execute(new GenericsCallback<SingModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request shows a toast and leaves the grid unbound.
                ToastUtil.showShortToast("获取题库失败");
            }

            @Override
            public void onResponse(SingModel response, int id) {
                // ConvertUtil returns the list or null; on null nothing is bound and no message is
                // shown here.
                List<SingData> list = (List<SingData>) new ConvertUtil(mContext).convert(response);
                if (list != null) {
                    initAdapter(list);
                }

            }
        });
    }

    private void initAdapter(List<SingData> list) {
        // Each call builds a new adapter and layout manager, replacing anything bound before.
        SignAdapter signAdapter = new SignAdapter(list);
        rvList.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvList.setAdapter(signAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release the native ad only if it was created in setData.
        if (nativeAdUtil != null) {
            nativeAdUtil.destroyAd();
        }
    }
}
