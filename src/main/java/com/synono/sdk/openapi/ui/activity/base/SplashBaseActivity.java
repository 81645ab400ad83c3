/*
 * Fills a splash screen with the launch image, an age-rating badge and an optional health notice
 * taken from SDK config, then closes itself after about three seconds. setupTips runs once from
 * onCreate and starts the countdown. onResume restarts the timer and onStop cancels it, while
 * elapsedSeconds carries over, so time spent stopped does not count. On destroy the SplashManager
 * listener, if one is set, gets onSplashEnd.
 */
package com.synono.sdk.openapi.ui.activity.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.listener.AppSplashListener;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.union.SplashManager;

import java.util.Timer;
import java.util.TimerTask;

public abstract class SplashBaseActivity extends BaseActivity {

    /**
     * Seconds the splash stays up; the timer ticks once a second and finishes the activity once
     * elapsedSeconds reaches this value.
     */
    public final int splashDuration = 3;
    public int elapsedSeconds = 0;
    /**
     * Replaced by startCountdown before it is scheduled; stopTimer sets it to null, so any code
     * touching it must null-check.
     */
    public Timer timer = new Timer();

    @Override
    public int getLayoutId() {
        return ResourcesUtils.getLayoutId(this, "jy_sdk_app_splash_layout");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupOnUiThread();
    }

    private void setupOnUiThread() {
        // onCreate already runs on the UI thread, so runOnUiThread executes setupTips at once
        // instead of posting it.
        runOnUiThread(this::setupTips);
    }

    private void setupTips() {
        // Any failure while filling the views is logged and skipped, so the countdown below still
        // starts and the splash still closes.
        try {
            this.elapsedSeconds = 0;
            ImageView splashIv = findViewById(ResourcesUtils.getViewID(this, "jy_sdk_app_splashIv"));
            ImageView ageTipsIv = findViewById(ResourcesUtils.getViewID(this, "jy_sdk_app_splash_ageTipsIv"));
            TextView healthyTipsTv = findViewById(ResourcesUtils.getViewID(this, "jy_sdk_app_splash_healthyTipsTv"));
            // 启动图
            int logoResId = ResourcesUtils.getDrawableId(this, "jy_sdk_app_splash");
            if (logoResId > 0 && splashIv != null) {
                splashIv.setImageResource(logoResId);
            }
            int ageTips = 0;
            try {
                // A missing or non-numeric age_tips leaves 0, which matches no case and shows no
                // badge.
                ageTips = Integer.parseInt(SDKConfigHelper.getInstance().getSDKConfigValue("age_tips"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 适龄提示
            String ageTipsResName = "";
            // Only 8, 12 and 16 have badge drawables; for example, age_tips "12" selects
            // jy_sdk_icon_age_12_tips.
            switch (ageTips) {
                case 8:
                    ageTipsResName = "jy_sdk_icon_age_8_tips";
                    break;
                case 12:
                    ageTipsResName = "jy_sdk_icon_age_12_tips";
                    break;
                case 16:
                    ageTipsResName = "jy_sdk_icon_age_16_tips";
                    break;
                default:
                    break;
            }
            int ageTipsResId = 0;
            if (!TextUtils.isEmpty(ageTipsResName)) {
                ageTipsResId = ResourcesUtils.getDrawableId(this, ageTipsResName);
            }
            // Only a positive id is applied; otherwise the image view keeps whatever the layout
            // gives it.
            if (ageTipsResId > 0 && ageTipsIv != null) {
                ageTipsIv.setImageResource(ageTipsResId);
            }
            boolean healthyTips = false;
            try {
                // Boolean.parseBoolean yields true only for "true", ignoring case; anything else,
                // null included, keeps the notice hidden.
                healthyTips = Boolean.parseBoolean(SDKConfigHelper.getInstance().getSDKConfigValue("open_healthy_tips"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (healthyTips && healthyTipsTv != null) {
                healthyTipsTv.setText(ResourcesUtils.getStringFromResources(this, "jy_sdk_game_healthy_tip"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.startCountdown();
    }

    private void startCountdown() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs fire at 0 s and then every second, so the runs at 0, 1 and 2 s raise the
                // count to 3 and the run at 3 s finishes the activity.
                if (elapsedSeconds >= splashDuration) {
                    // finish must run on the UI thread while this task runs on the Timer thread;
                    // the timer is then stopped so finish is not posted again.
                    runOnUiThread(SplashBaseActivity.this::finish);
                    SplashBaseActivity.this.stopTimer();
                } else {
                    elapsedSeconds++;
                }
            }
        };
        // Cancels any earlier timer, because a cancelled Timer cannot be rescheduled and two live
        // timers would double the counting speed.
        this.stopTimer();
        this.timer = new Timer();
        this.timer.schedule(task, 0, 1000);
    }

    private void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts ticking after onStop cancelled it; elapsedSeconds is not reset here, so the
        // count resumes where it stopped.
        this.startCountdown();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.stopTimer();
    }

    @Override
    public void onBackPressed() {
        // Do nothing
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppSplashListener appSplashListener = SplashManager.getInstance().getAppSplashListener();
        // Fires on destroy, so the listener hears of the end whether the countdown finished the
        // activity or it closed some other way.
        if (appSplashListener != null) appSplashListener.onSplashEnd();
    }
}
