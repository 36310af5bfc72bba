/*
 * Shows a team ranking list and a native ad slot. Each onResume fetches the team list over HTTP
 * and, when the response has code 200 and a non-empty list, installs a fresh adapter and layout
 * manager on the recycler view. A failed request shows a toast. When the fragment becomes visible
 * to the user, it loads a native ad sized to the ad view, or hides the view when the application
 * disallows the "原生" placement.
 */
package com.torrolio.jiakaomiji.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.NativeListener;
import com.calbevik.common.ad.util.NativeAdUtil;
import com.calbevik.common.base.BaseFragment;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.ToastUtil;
import com.torrolio.jiakaomiji.R;
import com.torrolio.jiakaomiji.adapter.TeamGradeAdapter;
import com.torrolio.jiakaomiji.model.team.TeamData;
import com.torrolio.jiakaomiji.model.team.TeamGradeModel;

import java.util.List;

import okhttp3.Call;

public class MainFragment2 extends BaseFragment {

    private RecyclerView rvList;
    private ATNativeAdView atNativeAdView;
    private NativeAdUtil nativeAdUtil;

    @Override
    protected int setLayout() {
        return R.layout.fragment_main2;
    }

    @Override
    protected void initView() {
        rvList = (RecyclerView) fvbi(R.id.rv_list);
        atNativeAdView = (ATNativeAdView) fvbi(R.id.native_ad_view);
    }

    @Override
    protected void initClick() {

    }

    @Override
    protected void initData() {

    }

    /**
     * dissmiss runs on both the error path and the response path, whatever code the response
     * carries.
     */
    private void getTeamList() {
        HttpBuiler.getBuilder("http://api.example/yg-api/base/team/teamList", null)
                .build().execute(new GenericsCallback<TeamGradeModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortToast("获取战队信息失败");
                dissmiss();
            }

            @Override
            public void onResponse(TeamGradeModel response, int id) {
                // A non-200 code, a null list or an empty list leaves any adapter set by an
                // earlier fetch in place.
                if (response.getCode() == 200) {
                    List<TeamData> teamDataList = response.getData();
                    if (teamDataList != null && teamDataList.size() != 0) {
                        // Every successful fetch replaces the whole adapter, so repeated resumes
                        // rebuild the list rather than appending to it.
                        TeamGradeAdapter adapter = new TeamGradeAdapter(teamDataList);
                        rvList.setLayoutManager(new LinearLayoutManager(mContext));
                        rvList.setAdapter(adapter);
                    }
                }
                dissmiss();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Size is read at the moment of becoming visible; if the view has not been laid out
            // yet, both values are 0 and are passed to the loader as 0.
            int width = atNativeAdView.getWidth();
            int height = atNativeAdView.getHeight();
            if (CApplication.getInstance().isShowAd("原生")) {
                // A new NativeAdUtil replaces the field on every visible event. The load callback
                // reads the field when it fires and shows the ad through whatever instance the
                // field holds at that time.
                nativeAdUtil = new NativeAdUtil();
                nativeAdUtil.loadNativeAd(mContext, "原生", width, height, atNativeAdView, new ATNativeNetworkListener() {
                    @Override
                    public void onNativeAdLoaded() {
                        nativeAdUtil.showNativeAd("原生", new NativeListener() {
                            @Override
                            public void onCloseAd(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {

                            }
                        });
                    }

                    @Override
                    public void onNativeAdLoadFail(AdError adError) {

                    }
                });
            } else {
                // GONE removes the ad slot together with the layout space it occupies.
                atNativeAdView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume reloads the ranking each time this screen comes back to the
        // foreground.
        getTeamList();
    }
}
