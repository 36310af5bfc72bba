/*
 * Shows the fixed sign-mnemonics screen. The base activity inflates the layout from setLayout,
 * setView adds a back control and the title, and setData requests an interstitial ad that is shown
 * as soon as it loads.
 */
package com.torrolio.jiakaomiji.activity;

import com.anythink.core.api.AdError;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.torrolio.jiakaomiji.R;

public class KoujueActivity extends BaseActivity {


    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_koujue;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle("图标速记口诀");
    }

    @Override
    protected void setData() {
        // Load failure and close are both ignored, so the page works the same with or without the
        // ad.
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
    }


    @Override
    protected void setClick() {

    }
}
