/*
 * Splash screen that matches the game's orientation. The launcher passes a Configuration
 * orientation in EXTRA_ORIENTATION, and this class turns it into a sensor-based requested
 * orientation before the base class runs its onCreate.
 */
package com.synono.sdk.openapi.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.synono.sdk.openapi.ui.activity.base.SplashBaseActivity;

/**
 * JY闪屏页，由SplashManager启动。倒计时结束后自行关闭，销毁时回调闪屏结束。
 */
public class SplashActivity extends SplashBaseActivity {

    /** 屏幕方向（Configuration.ORIENTATION_*） */
    public static final String EXTRA_ORIENTATION = "jy_sdk_splash_orientation";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 与游戏保持相同的横竖屏方向
        int orientation = getIntent().getIntExtra(EXTRA_ORIENTATION, Configuration.ORIENTATION_UNDEFINED);
        // Only landscape and portrait are mapped; a missing or undefined extra leaves the
        // orientation declared elsewhere. The sensor variants still let the screen turn between
        // the two landscape, or the two portrait, sides.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
    }
}
