/*
 * Supplies LaunchActivity with its layout and the two destination screens, and starts the launch
 * sequence from setData by calling initData.
 */
package com.torrolio.jiakaomiji.activity;

import com.calbevik.common.activity.LaunchActivity;
import com.torrolio.jiakaomiji.R;

/**
 * Launcher: runs the library's launch flow, then opens the guide or the home screen.
 */
public class SplashActivity extends LaunchActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void setView() {

    }

    @Override
    protected void setData() {
        initData();
    }

    @Override
    protected void setClick() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void toGuide() {
        toClass(GuideActivity.class);
    }

    @Override
    protected void toMain() {
        toClass(MainActivity.class);
    }

    @Override
    protected String getPlacementName() {
        // Empty, unlike the placement names the other screens in this app return.
        return "";
    }
}
