/*
 * Hosts a four-tab subject switcher: tapping a tab greys every label, highlights the tapped one,
 * and swaps its child fragment into the content frame. The first tap on each subject shows an
 * interstitial ad; the per-subject flag that tracks this is stored on the application singleton.
 * Child fragments are created lazily and kept in fields, so a tab that is opened again reuses the
 * same instance. Tabs two and three re-run initNative when reused, or when this fragment becomes
 * visible to the user. A reward callback registered with the application, and every onResume,
 * refresh a remaining-time label read from stored preferences.
 */
package com.torrolio.jiakaomiji.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.anythink.core.api.AdError;
import com.calbevik.common.CApplication;
import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.base.BaseFragment;
import com.calbevik.common.myinterface.FreeListener;
import com.calbevik.common.util.DateUtil;
import com.calbevik.common.util.SPUtils;
import com.torrolio.jiakaomiji.R;

public class MainFragment1 extends BaseFragment {

    private LinearLayout llSubject1, llSubject4, llSubject2, llSubject3;
    private TextView tvSubject1, tvSubject4, tvSubject2, tvSubject3, tvFreeDate;
    private ImageView imgSubject1, imgSubject4, imgSubject2, imgSubject3;
    /**
     * fragment1 and fragment4 are both SubjectFragment, built with arguments 1 and 4; each stays
     * null until its tab is first shown.
     */
    private SubjectFragment fragment1, fragment4;
    private SubjectFragment2 fragment2;
    private SubjectFragment3 fragment3;


    @Override
    protected int setLayout() {
        return R.layout.fragment_main1;
    }

    @Override
    protected void initView() {
        llSubject1 = (LinearLayout) fvbi(R.id.ll_subject_1);
        llSubject4 = (LinearLayout) fvbi(R.id.ll_subject_4);
        llSubject2 = (LinearLayout) fvbi(R.id.ll_subject_2);
        llSubject3 = (LinearLayout) fvbi(R.id.ll_subject_3);
        tvSubject1 = (TextView) fvbi(R.id.tv_subject_1);
        tvSubject4 = (TextView) fvbi(R.id.tv_subject_4);
        tvSubject2 = (TextView) fvbi(R.id.tv_subject_2);
        tvSubject3 = (TextView) fvbi(R.id.tv_subject_3);
        imgSubject1 = (ImageView) fvbi(R.id.img_subject_1);
        imgSubject4 = (ImageView) fvbi(R.id.img_subject_4);
        imgSubject2 = (ImageView) fvbi(R.id.img_subject_2);
        imgSubject3 = (ImageView) fvbi(R.id.img_subject_3);
        tvFreeDate = (TextView) fvbi(R.id.tv_free_date);
    }

    @Override
    protected void initData() {
        // Shows the first subject at start without an interstitial, because the subject1 flag
        // check only happens in the click handler.
        replaceFragment(0);
        // Any reward event reported through the application refreshes the free-time label shown by
        // this fragment.
        CApplication.getInstance().setFreeListener(new FreeListener() {
            @Override
            public void rewardListener() {
                setTvFreeDate();
            }
        });
    }

    @Override
    protected void initClick() {
        fvbi(R.id.img_to_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens VipActivity with an isShow flag of true in the extras bundle.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isShow", true);
                toClass(VipActivity.class, bundle);
            }
        });
        //科目一
        llSubject1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the ad is requested, so only the first tap on this
                // subject triggers one. Because the flag lives on the application instance, it
                // outlasts this fragment being recreated.
                if (!CApplication.getInstance().subject1) {
                    CApplication.getInstance().subject1 = true;
                    showInterstitial();
                }
                // resetView must run before the highlight, so that only the tapped tab ends up
                // black with its marker visible.
                resetView();
                tvSubject1.setTextColor(Color.BLACK);
                imgSubject1.setVisibility(View.VISIBLE);
                // Tab one maps to index 0; tabs two, three and four map to 1, 2 and 3 in
                // replaceFragment.
                replaceFragment(0);
            }
        });
        //科目2
        llSubject2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CApplication.getInstance().subject2) {
                    CApplication.getInstance().subject2 = true;
                    showInterstitial();
                }
                resetView();
                tvSubject2.setTextColor(Color.BLACK);
                imgSubject2.setVisibility(View.VISIBLE);
                replaceFragment(1);
            }
        });
        //科目3
        llSubject3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CApplication.getInstance().subject3) {
                    CApplication.getInstance().subject3 = true;
                    showInterstitial();
                }
                resetView();
                tvSubject3.setTextColor(Color.BLACK);
                imgSubject3.setVisibility(View.VISIBLE);
                replaceFragment(2);
            }
        });
        //科目4
        llSubject4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CApplication.getInstance().subject4) {
                    CApplication.getInstance().subject4 = true;
                    showInterstitial();
                }
                resetView();
                tvSubject4.setTextColor(Color.BLACK);
                imgSubject4.setVisibility(View.VISIBLE);
                replaceFragment(3);
            }
        });
    }

    /**
     * Returns fragment1 when it is visible, otherwise fragment4. It therefore also returns
     * fragment4 while tab two or three is showing, and null if tab four has never been opened.
     */
    public SubjectFragment getFragment1() {
        if (fragment1.isVisible()) return fragment1;
        return fragment4;
    }

    /**
     * Requests an ad for the "插屏" placement and shows it as soon as it loads. Close and
     * load-failure callbacks do nothing, so a failed load simply means no ad appears.
     */
    private void showInterstitial() {
        InterstitialAdUtil.getInstance().loadAd(getActivity(), "插屏", new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                InterstitialAdUtil.getInstance().showAd();

            }

            @Override
            public void adClose() {

            }

            @Override
            public void adLoadFail(AdError adError) {

            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps each marker's space, so the tab row does not shift when the
     * highlight moves.
     */
    private void resetView() {
        //恢复原状
        tvSubject1.setTextColor(0xff949494);
        tvSubject2.setTextColor(0xff949494);
        tvSubject3.setTextColor(0xff949494);
        tvSubject4.setTextColor(0xff949494);
        imgSubject1.setVisibility(View.INVISIBLE);
        imgSubject2.setVisibility(View.INVISIBLE);
        imgSubject3.setVisibility(View.INVISIBLE);
        imgSubject4.setVisibility(View.INVISIBLE);
    }

    /**
     * Each call commits a new transaction that replaces whatever is in fl_content. An index
     * outside 0–3 commits an empty transaction and leaves the content unchanged. Reused
     * SubjectFragment2 and SubjectFragment3 instances get initNative before being attached again,
     * while the two SubjectFragment tabs are reattached as they are.
     */
    private void replaceFragment(int index) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        switch (index) {
            case 0:
                if (fragment1 == null) fragment1 = new SubjectFragment(1);
                transaction.replace(R.id.fl_content, fragment1);
                break;
            case 1:
                if (fragment2 == null) fragment2 = new SubjectFragment2();
                else fragment2.initNative();
                transaction.replace(R.id.fl_content, fragment2);
                break;
            case 2:
                if (fragment3 == null) fragment3 = new SubjectFragment3();
                else fragment3.initNative();
                transaction.replace(R.id.fl_content, fragment3);
                break;
            case 3:
                if (fragment4 == null) fragment4 = new SubjectFragment(4);
                transaction.replace(R.id.fl_content, fragment4);
                break;
            default:
                break;
        }
        transaction.commit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only subject fragments that already exist are refreshed; the first and fourth tabs have
        // no initNative step here.
        if (isVisibleToUser) {
            if (fragment2 != null) {
                fragment2.initNative();
            }
            if (fragment3 != null) {
                fragment3.initNative();
            }
        }
    }

    private void setTvFreeDate() {
        // localVipTime is an epoch-millisecond deadline that defaults to 0. With nothing stored,
        // the current time is always past it, so the label is cleared.
        long vipTime = (long) SPUtils.getParam("localVipTime", 0L);
        long currentTime = System.currentTimeMillis();
        // Example: a deadline two hours ahead gives freeTime 7,200,000 ms, which is above
        // HOUR_IN_MILLIS (3,600,000) and shows "全天".
        if (currentTime > vipTime) {
            tvFreeDate.setText("");
        } else {
            long freeTime = vipTime - currentTime;
            // Over an hour left shows "全天". For example, 90000 ms left is below it and is
            // formatted with the mm:ss pattern.
            if (freeTime > DateUtils.HOUR_IN_MILLIS) {
                tvFreeDate.setText("全天");
            } else {
                tvFreeDate.setText(DateUtil.formatToStr(freeTime, "mm:ss"));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The label is not ticked by a timer here; it changes only on resume or on a reward
        // callback.
        setTvFreeDate();
    }
}
