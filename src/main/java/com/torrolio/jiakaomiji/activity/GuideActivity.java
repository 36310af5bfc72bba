/*
 * Has no views or data to set up; all of its behaviour lives in the single button.
 */
package com.torrolio.jiakaomiji.activity;

import android.view.View;

import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.util.SPUtils;
import com.torrolio.jiakaomiji.R;

/**
 * First-run introduction; its button marks the guide as seen and opens the home screen.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_guide;
    }

    @Override
    protected void setView() {

    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setClick() {
        fvbi(R.id.btn_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored as a Boolean before leaving, so later reads must use a Boolean default.
                SPUtils.setParam("isGuide", true);
                toClass(MainActivity.class);
                // Finished so that going back from the home screen does not return to the guide.
                finish();
            }
        });
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
