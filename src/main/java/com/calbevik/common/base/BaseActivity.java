/*
 * Base screen that drives each subclass through setLayout, setView, setData and setClick in
 * onCreate, and keeps it registered with AppManager until onDestroy. A static count of started
 * screens detects a return from the background. At that point it loads a hot-start splash for the
 * placement the subclass names, and shows it only if the ad loads in time. It also provides view
 * lookup, title bar helpers, navigation, a progress dialog and a floating VIP button.
 */
package com.calbevik.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.ad.util.SplashAdUtil;
import com.calbevik.common.util.AppManager;

/**
 * Template for every screen: setLayout, setView, setData, setClick run in that order. It also shows
 * the hot-start splash when the app comes back from the background.
 */
public abstract class BaseActivity extends FragmentActivity {

    /*前台的页面数，回到0表示进入后台*/
    private static int startedCount;
    /**
     * Set when the count reaches 0 and cleared on the next start; because it starts false, the
     * cold launch shows no hot splash.
     */
    private static boolean inBackground;
    protected Context mContext;
    protected Activity activity;
    private ProgressDialog progressDialog;
    private View floatView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activity = this;
        AppManager.getInstance().addActivity(this);
        // The layout is set first because the three steps after it look up views in it.
        setContentView(setLayout());
        setView();
        setData();
        setClick();
    }

    protected abstract int setLayout();

    protected abstract void setView();

    protected abstract void setData();

    protected abstract void setClick();

    protected abstract String getPlacementName();

    @Override
    protected void onStart() {
        super.onStart();
        // Example: screen A starts (0 to 1); the home key stops it (1 to 0, background); A starts
        // again (0, in background) and the splash loads. Opening screen B from A starts B before A
        // stops, so the count goes 1, 2, 1 and never reaches 0.
        if (startedCount++ == 0 && inBackground) {
            inBackground = false;
            showHotSplash();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (--startedCount == 0) {
            inBackground = true;
        }
    }

    /**
     * 热启动开屏：广告加载完成后展示，关闭后回到当前页面
     */
    private void showHotSplash() {
        final String name = getPlacementName();
        if (!CApplication.getInstance().isShowAd(name)) {
            return;
        }
        SplashAdUtil.getInstance().initSplashAd(this, name, new ATSplashExListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                // An ad that arrives after the timeout is not shown, so a late ad never covers a
                // screen the user is already using.
                if (!isTimeout) {
                    // Passes the current class name as the path, together with true for the back
                    // flag and 2 for the count.
                    SplashAdUtil.getInstance().showAd(BaseActivity.this.getClass().getName(), true, 2);
                }
            }

            @Override
            public void onAdLoadTimeout() {
            }

            @Override
            public void onNoAdError(AdError adError) {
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

            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
            }
        });
        SplashAdUtil.getInstance().loadAd();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T fvbi(int id) {
        return (T) findViewById(id);
    }

    public void setBack() {
        // The layout must contain tv_back; otherwise findViewById returns null and the next line
        // throws.
        View back = findViewById(R.id.tv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Overloads Activity.setTitle; a String argument picks this version, which writes into the
     * layout's tv_title view rather than the window title.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    public void setTitleBg(int color) {
        findViewById(R.id.rl_title).setBackgroundColor(color);
    }

    public void toClass(Class<?> cls) {
        toClass(cls, null);
    }

    public void toClass(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void toCalss(String className) {
        Intent intent = new Intent();
        intent.setClassName(this, className);
        startActivity(intent);
    }

    public void showDialog(String title, String msg) {
        // Closes any open dialog first, so only one shows at a time.
        dissmiss();
        progressDialog = ProgressDialog.show(this, title, msg);
    }

    public void dissmiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 悬浮的开通会员入口
     */
    public void showFloat() {
        // Allows at most one floating button: a second call does nothing until detachFloat clears
        // floatView.
        if (floatView != null) {
            return;
        }
        TextView textView = new TextView(this);
        textView.setText("VIP");
        textView.setTextColor(0xFFFFFFFF);
        textView.setBackgroundColor(0xFFF5A623);
        textView.setPadding(24, 12, 24, 12);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toClass(VipActivity.class);
            }
        });
        // Pinned to the right edge and centered vertically, on top of the content frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        ((FrameLayout) findViewById(android.R.id.content)).addView(textView, params);
        floatView = textView;
    }

    public void detachFloat() {
        if (floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            // Cleared so that showFloat can add a new button later.
            floatView = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before the activity is destroyed, so it does not outlive its window.
        dissmiss();
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
