/*
 * Shows the user's profile page: stored account details, VIP expiry status fetched from the
 * server, a settings list, and a native ad. onResume builds the settings adapter once. When a
 * token is stored, it fills the header from saved preferences and refreshes VIP status; when none
 * is stored, it resets the header to the logged-out state and loads an ad. The login and binding
 * rows open a LoginDialog whose success callback re-reads the same preferences and refreshes VIP
 * status. Logout and account deletion post to the server and, on code 200, clear stored state and
 * restore the logged-out header.
 */
package com.torrolio.jiakaomiji.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.activity.WebActivity;
import com.calbevik.common.ad.NativeListener;
import com.calbevik.common.ad.util.NativeAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.base.BaseFragment;
import com.calbevik.common.dialog.LoginDialog;
import com.calbevik.common.dialog.PublicTextDialog;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.model.vip.UserVipData;
import com.calbevik.common.model.vip.UserVipModel;
import com.calbevik.common.myinterface.LoginListener;
import com.calbevik.common.myinterface.PublicTextDialogInterface;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.ImageLoaderManager;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.torrolio.jiakaomiji.R;
import com.torrolio.jiakaomiji.activity.AboutActivity;
import com.torrolio.jiakaomiji.activity.FeedbackActivity;
import com.torrolio.jiakaomiji.adapter.SetAdapter;

import java.util.ArrayList;

import okhttp3.Call;

public class MainFragment4 extends BaseFragment {

    private ImageView imgPhoto;
    private TextView tvNickname;
    private TextView tvUserId;
    private RecyclerView rvList;
    private SetAdapter adapter;
    /**
     * Binding row, made visible only when the stored loginChannel equals "YK" and hidden after
     * logout or deletion.
     */
    private LinearLayout llBangding;
    private TextView tvVip;
    /**
     * Host view for the native ad; getVipInfo hides it once a VIP end time is found.
     */
    private ATNativeAdView atNativeAdView;
    /**
     * Holds the helper created by the latest initNative call.
     */
    private NativeAdUtil nativeAdUtil;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // initClick dereferences tvVip and llBangding, and onResume writes to most of these views,
        // so these lookups have to run before either of them.
        imgPhoto = (ImageView) fvbi(R.id.img_user_photo);
        tvNickname = (TextView) fvbi(R.id.tv_user_nickname);
        tvUserId = (TextView) fvbi(R.id.tv_user_id);
        rvList = (RecyclerView) fvbi(R.id.rv_list);
        llBangding = (LinearLayout) fvbi(R.id.ll_bangding);
        tvVip = (TextView) fvbi(R.id.tv_vip);
        atNativeAdView=(ATNativeAdView) fvbi(R.id.native_ad_view);
    }

    @Override
    protected void initClick() {
        tvVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toClass(VipActivity.class);
            }
        });
        //登录
        fvbi(R.id.ll_to_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only while the nickname shows the logged-out label, so tapping
                // the header when already logged in does nothing.
                if (tvNickname.getText().toString().equals("未登录")){
                    new LoginDialog(mContext, new LoginListener() {
                        @Override
                        public void LoginSuccess() {
                            // Success is confirmed by re-reading the stored token rather than by
                            // the callback alone; an empty token falls through to the logged-out
                            // branch.
                            if (!SPUtils.getParam("token", "").toString().isEmpty()) {
                                if (!SPUtils.getParam("nickname", "").toString().isEmpty()) {
                                    tvNickname.setText(SPUtils.getParam("nickname", "").toString());
                                } else {
                                    tvNickname.setText("未登录");
                                }
                                if (!SPUtils.getParam("headimgurl", "").toString().isEmpty()) {
                                    // A stored avatar value of "1" loads the bundled logo image
                                    // instead of treating the value as an image address.
                                    if (SPUtils.getParam("headimgurl", "").toString().equals("1")) {
                                        ImageLoaderManager.loadCircleImage(mContext, com.calbevik.common.R.mipmap.icon_logo_bg, imgPhoto);
                                    } else {
                                        ImageLoaderManager.loadCircleImage(mContext, SPUtils.getParam("headimgurl", "").toString(), imgPhoto);
                                    }
                                }
                                if (!SPUtils.getParam("userNumber", "").toString().isEmpty()) {
                                    tvUserId.setText("ID:" + SPUtils.getParam("userNumber", "").toString());
                                }
                                // The binding row appears only for the "YK" login channel.
                                if (SPUtils.getParam("loginChannel", "").toString().equals("YK")) {
                                    llBangding.setVisibility(View.VISIBLE);
                                } else {
                                    llBangding.setVisibility(View.GONE);
                                }
                                adapter.login();
                                // Refreshing VIP status here also decides whether the ad is loaded
                                // or hidden.
                                getVipInfo();
                            } else {
                                tvNickname.setText("未登录");
                                adapter.unlogin();
                            }
                        }

                        @Override
                        public void LoginFail() {
                        }
                    }).show();
                }

            }
        });
        //绑定
        llBangding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same dialog and same success handling as the login row, but opened without
                // checking the nickname label.
                new LoginDialog(mContext, new LoginListener() {
                    @Override
                    public void LoginSuccess() {
                        if (!SPUtils.getParam("token", "").toString().isEmpty()) {
                            if (!SPUtils.getParam("nickname", "").toString().isEmpty()) {
                                tvNickname.setText(SPUtils.getParam("nickname", "").toString());
                            } else {
                                tvNickname.setText("未登录");
                            }
                            if (!SPUtils.getParam("headimgurl", "").toString().isEmpty()) {
                                if (SPUtils.getParam("headimgurl", "").toString().equals("1")) {
                                    ImageLoaderManager.loadCircleImage(mContext, com.calbevik.common.R.mipmap.icon_logo_bg, imgPhoto);
                                } else {
                                    ImageLoaderManager.loadCircleImage(mContext, SPUtils.getParam("headimgurl", "").toString(), imgPhoto);
                                }
                            }
                            if (!SPUtils.getParam("userNumber", "").toString().isEmpty()) {
                                tvUserId.setText("ID:" + SPUtils.getParam("userNumber", "").toString());
                            }
                            if (SPUtils.getParam("loginChannel", "").toString().equals("YK")) {
                                llBangding.setVisibility(View.VISIBLE);
                            } else {
                                llBangding.setVisibility(View.GONE);
                            }
                            adapter.login();
                            getVipInfo();
                        } else {
                            tvNickname.setText("未登录");
                            adapter.unlogin();
                        }
                    }

                    @Override
                    public void LoginFail() {
                    }
                }).show();
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_main4;
    }

    private void initNative(){
        // Each call replaces the previous helper instance. This runs from both onResume and the
        // VIP check; the load callback shows through the helper that loaded.
        NativeAdUtil nativeAdUtil = this.nativeAdUtil = new NativeAdUtil();
        // The ad's requested size is the host view's size at the moment of the call.
        int width = atNativeAdView.getWidth();
        int height = atNativeAdView.getHeight();
        // When isShowAd returns false for this placement, nothing is loaded and the ad view keeps
        // its current contents.
        if (CApplication.getInstance().isShowAd("原生")) {
            nativeAdUtil.loadNativeAd(mContext,"原生", width, height, atNativeAdView, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    // The ad is shown through the same helper that loaded it; the close callback
                    // does nothing, so the view's visibility is not changed here.
                    nativeAdUtil.showNativeAd("原生", new NativeListener() {
                        @Override
                        public void onCloseAd(ATNativeAdView atNativeAdView, final ATAdInfo atAdInfo) {
                        }
                    });
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                }
            });
        }
    }

    /**
     * 获取vip时间
     */
    private void getVipInfo() {
        // Posts an empty body; the reply is unwrapped by ConvertUtil, and a null result is handled
        // the same way as no VIP.
        HttpBuiler.postStringBuilder("https://api.drivingapp.example/yg-api/pay/getUserVipStatus")
                .content("")
                .build()
                .execute(new GenericsCallback<UserVipModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // dissmiss runs on both outcomes so that any progress dialog still open is
                        // closed.
                        dissmiss();
                    }

                    @Override
                    public void onResponse(UserVipModel response, int id) {
                        dissmiss();
                        UserVipData userVipData = new ConvertUtil<UserVipData>(mContext).convert(response);
                        if (userVipData != null) {
                            // Only an end time longer than 10 characters counts as VIP. For
                            // example, a 19-character value in "yyyy-MM-dd HH:mm:ss" form keeps
                            // its first 10 characters, the date, and shows that date followed by
                            // the expiry text. A value of exactly 10 characters fails the check
                            // and is treated as not VIP.
                            if (userVipData.getEndTime() != null && !userVipData.getEndTime().isEmpty()&&userVipData.getEndTime().length()>10) {
                                tvVip.setText(userVipData.getEndTime().substring(0,10)+"到期");
                                SPUtils.setParam("isVip", true);
                                // The getActivity null check skips this step when the fragment is
                                // no longer attached; the cast assumes the host extends
                                // BaseActivity.
                                if (getActivity() != null) ((BaseActivity) getActivity()).detachFloat();
                                atNativeAdView.setVisibility(View.GONE);
                            } else {
                                // Not VIP: load the ad, store isVip as false and restore the "open
                                // now" label.
                                initNative();
                                SPUtils.setParam("isVip", false);
                                tvVip.setText("立即开通");
                            }
                        } else {
                            initNative();
                            SPUtils.setParam("isVip", false);
                            tvVip.setText("立即开通");
                        }
                    }
                });
    }

    /**
     * onResume calls this on every resume, so the null check makes the list setup run only once.
     * The adapter starts from an empty list.
     */
    private void initAdapter() {
        if (adapter != null) {
            return;
        }
        adapter = new SetAdapter(new ArrayList<>());
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Tapped positions map to: 0 user agreement page, 1 feedback, 2 privacy policy
                // page, 3 about, 4 logout confirmation, 5 account deletion confirmation. Any other
                // position does nothing, and the mapping depends on SetAdapter's item order.
                switch (position) {
                    case 0:
                        bundle.putString("title", "用户协议");
                        bundle.putString("url", "https://docs.qq.com/doc/p/2efb71fd072daad418861273bf2232a80b6829ad");
                        toClass(WebActivity.class, bundle);
                        break;
                    case 1:
                        toClass(FeedbackActivity.class);
                        break;
                    case 2:
                        bundle.putString("title", "隐私政策");
                        bundle.putString("url", "https://docs.qq.com/doc/p/9847d14e0a7aa4f698036b4f7af441c84a3bad89");
                        toClass(WebActivity.class, bundle);
                        break;
                    case 3:
                        toClass(AboutActivity.class);
                        break;
                    case 4:
                        // Logout runs only if the user confirms; cancelling does nothing.
                        new PublicTextDialog(mContext, "提示", "是否确认退出当前用户", new PublicTextDialogInterface() {
                            @Override
                            public void enterClick() {
                                loginOut();
                            }

                            @Override
                            public void cancleClick() {
                            }
                        }).show();
                        break;
                    case 5:
                        // Deletion also needs confirmation, because the server call cannot be
                        // undone once it succeeds.
                        new PublicTextDialog(mContext, "提示", "是否确认注销账户，注销后不可恢复", new PublicTextDialogInterface() {
                            @Override
                            public void enterClick() {
                                deleteUser();
                            }

                            @Override
                            public void cancleClick() {
                            }
                        }).show();

                        break;
                }
            }
        });
    }

    /**
     * 退出
     */
    private void loginOut() {
        // The progress dialog opened here is closed by dissmiss in both callbacks.
        showDialog("提示", "退出登录中，请稍后....");
        HttpBuiler.postStringBuilder("https://api.drivingapp.example/yg-api/wechatApp/userLogout")
                .content("")
                .build()
                .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dissmiss();
                        ToastUtil.showShortToast("退出失败");
                    }

                    @Override
                    public void onResponse(PublicData response, int id) {
                        dissmiss();
                        // The converted result is discarded; success is judged from the raw
                        // response code. Any code other than 200 only closes the dialog and leaves
                        // local state untouched.
                        new ConvertUtil<PublicData>(mContext).convert(response);
                        if (response.getCode() == 200) {
                            // Only the token, VIP flag, login channel and team id (long 0) are
                            // reset, so nickname, avatar and user number stay stored. onResume
                            // checks the token first, so an empty token is enough to show the
                            // logged-out state.
                            SPUtils.setParam("token", "");
                            SPUtils.setParam("isVip", false);
                            SPUtils.setParam("loginChannel", "");
                            SPUtils.setParam("teamId",0l);
                            imgPhoto.setImageResource(R.mipmap.icon_user_photo_bg);
                            tvNickname.setText("未登录");
                            tvUserId.setText("");
                            llBangding.setVisibility(View.GONE);
                            tvVip.setText("立即开通");
                            ToastUtil.showShortToast("退出成功");
                            adapter.unlogin();
                            // Brings back the floating view that getVipInfo detaches for VIP
                            // users.
                            if (getActivity() != null) ((BaseActivity) getActivity()).showFloat();
                        }
                    }
                });
    }

    /**
     * 注销
     */
    private void deleteUser() {
        showDialog("提示", "注销用户中，请稍后....");
        HttpBuiler.postStringBuilder("https://api.drivingapp.example/yg-api/wechatApp/deleteUser")
                .content("")
                .build()
                .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dissmiss();
                        ToastUtil.showShortToast("注销失败");
                    }

                    @Override
                    public void onResponse(PublicData response, int id) {
                        dissmiss();
                        new ConvertUtil<PublicData>(mContext).convert(response);
                        if (response.getCode() == 200) {
                            // Unlike logout, deletion wipes every stored preference, including
                            // nickname, avatar and user number.
                            SPUtils.clearAll();
                            imgPhoto.setImageResource(R.mipmap.icon_user_photo_bg);
                            tvNickname.setText("未登录");
                            tvUserId.setText("");
                            llBangding.setVisibility(View.GONE);
                            tvVip.setText("立即开通");
                            ToastUtil.showShortToast("注销成功");
                            adapter.unlogin();
                            // Restores the floating view, as logout does.
                            if (getActivity() != null) ((BaseActivity) getActivity()).showFloat();
                        }
                    }
                });
    }

    /**
     * The VIP status is refreshed each time the fragment becomes visible to the user, and on each
     * resume while logged in.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This refresh runs whenever the page becomes visible, even without a stored token; the
        // reply then decides between the ad and the VIP label.
        if (isVisibleToUser) {
            getVipInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is built first because both branches below call login or unlogin on it.
        initAdapter();
        // A non-empty stored token is the only test for being logged in here.
        if (!SPUtils.getParam("token", "").toString().isEmpty()) {
            adapter.login();
            if (!SPUtils.getParam("nickname", "").toString().isEmpty()) {
                tvNickname.setText(SPUtils.getParam("nickname", "").toString());
            } else {
                tvNickname.setText("未登录");
            }
            if (!SPUtils.getParam("headimgurl", "").toString().isEmpty()) {
                if (SPUtils.getParam("headimgurl", "").toString().equals("1")) {
                    ImageLoaderManager.loadCircleImage(mContext, com.calbevik.common.R.mipmap.icon_logo_bg, imgPhoto);
                } else {
                    ImageLoaderManager.loadCircleImage(mContext, SPUtils.getParam("headimgurl", "").toString(), imgPhoto);
                }
            }
            // Binding row visibility is recomputed on each resume, so a change of login channel is
            // picked up on return to this page.
            if (SPUtils.getParam("loginChannel", "").toString().equals("YK")) {
                llBangding.setVisibility(View.VISIBLE);
            } else {
                llBangding.setVisibility(View.GONE);
            }

            if (!SPUtils.getParam("userNumber", "").toString().isEmpty()) {
                tvUserId.setText("ID:" + SPUtils.getParam("userNumber", "").toString());
            }
            // The ad is not loaded directly in this branch; getVipInfo loads it only if the reply
            // shows no VIP.
            getVipInfo();
        } else {
            adapter.unlogin();
            llBangding.setVisibility(View.GONE);
            tvVip.setText("立即开通");
            tvNickname.setText("未登录");
            // With no token there is no VIP check, so the ad is requested straight away.
            initNative();
        }

    }
}
