/*
 * Screen showing the app's name and numeric version under a titled bar with a back control.
 */
package com.torrolio.jiakaomiji.activity;

import android.widget.TextView;

import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.util.PackageUtils;
import com.torrolio.jiakaomiji.R;

/** App name and version. */
public class AboutActivity extends BaseActivity {

    @Override
    protected String getPlacementName() {
        // Same placement name that the exam, feedback and guide screens return.
        return "热启动开屏1";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle("关于我们");
    }

    @Override
    protected void setData() {
        ((TextView) fvbi(R.id.tv_app_name)).setText(getString(R.string.app_name));
        ((TextView) fvbi(R.id.tv_version)).setText("版本号：" + PackageUtils.getVersionCode(mContext));
    }

    @Override
    protected void setClick() {
    }
}
