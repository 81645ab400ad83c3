/*
 * Stand-in for the channel SDK's ads (HN union SDK, com.hn.union.ad.sdk.api.HNAd), which is not
 * available from Maven Central. Only the members the project calls; no ad is fetched. An ad is a
 * placeholder view (a solid block with its kind's word, and a 关闭 button) added to the content of
 * the activity it was created with: a banner at the bottom, a feed ad in the middle, the others over
 * the whole screen. Every callback is posted to the main looper:
 *   loadAd     onAdReady (isReady() is then true until the next showAd), or onAdFailed
 *   showAd     when not ready: onAdReady (or onAdFailed) first; then the view shows: onAdShow,
 *              [onAdClick]. A splash, interstitial, reward or full-screen video plays for
 *              setPlayMillis ms, then (reward video: onAdReward) onAdDismissed and the view goes.
 *   setVisibility  shows or hides the view; onAdShow when a loaded ad is shown again.
 * Tapping the word is a click (onAdClick); tapping 关闭 (跳过 on a splash) closes the ad: onAdDismissed.
 * Knobs a test can set (static, they stay until changed; reset() restores the defaults):
 *   setFailure(code, msg)  every following request fails with HNAdError(code, msg) (msg null: succeed)
 *   setClick(true)         every ad is clicked once right after it shows
 *   setPlayMillis(ms)      how long full-screen ads play before they close themselves (default 5000;
 *                          0: until 关闭 is tapped)
 * Lifecycle calls (onStart ... onDestroy) do nothing.
 */
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

import java.lang.ref.WeakReference;

public class HNAd {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static volatile int failureCode;
    private static volatile String failureMsg;
    private static volatile boolean click;
    private static volatile long playMillis = 5000;

    private final WeakReference<Activity> activityRef;
    private final IHNAdListener listener;
    private final HNAdType type; // null: a splash of HNSplashMgr
    private boolean ready;
    private View view;
    private int shows;

    public static void setFailure(int code, String msg) {
        failureCode = code;
        failureMsg = msg;
    }

    public static void setClick(boolean clickEachAd) {
        click = clickEachAd;
    }

    public static void setPlayMillis(long millis) {
        playMillis = millis;
    }

    public static void reset() {
        setFailure(0, null);
        click = false;
        playMillis = 5000;
    }

    public HNAd(Activity activity, IHNAdListener listener, HNAdType type) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
        this.type = type;
    }

    public void loadAd(String adId) {
        if (!failed()) {
            MAIN.post(() -> {
                ready = true;
                listener.onAdReady();
            });
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String adId, String sceneId) {
        boolean fetch = !ready;
        if (fetch && failed()) {
            return;
        }
        ready = false;
        if (!attach()) {
            MAIN.post(() -> listener.onAdFailed(new HNAdError(-1, "Activity已销毁")));
            return;
        }
        if (fetch) {
            MAIN.post(listener::onAdReady);
        }
        MAIN.post(this::shown);
    }

    public void setVisibility(boolean visible) {
        if (view != null && (view.getVisibility() == View.VISIBLE) != visible) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                MAIN.post(this::shown);
            }
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    /** Posts onAdFailed when a failure is set. */
    private boolean failed() {
        final String msg = failureMsg;
        final int code = failureCode;
        if (msg != null) {
            MAIN.post(() -> listener.onAdFailed(new HNAdError(code, msg)));
        }
        return msg != null;
    }

    private boolean fullScreen() {
        return type != HNAdType.BANNER && type != HNAdType.FEED;
    }

    /** Adds the placeholder to the activity (or shows the one already there). */
    private boolean attach() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            return true;
        }
        String word;
        int color;
        FrameLayout.LayoutParams params;
        if (type == HNAdType.BANNER) {
            word = "横幅广告";
            color = Color.rgb(33, 150, 243);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } else if (type == HNAdType.FEED) {
            word = "原生广告";
            color = Color.rgb(56, 142, 60);
            params = new FrameLayout.LayoutParams(600, 400, Gravity.CENTER);
        } else {
            word = type == null ? "开屏广告" : type == HNAdType.INTERSTITIAL ? "插屏广告" : type == HNAdType.REWARDVIDEO ? "激励视频" : "全屏视频";
            color = type == null ? Color.rgb(48, 63, 159) : type == HNAdType.INTERSTITIAL ? Color.rgb(230, 81, 0) : Color.rgb(123, 31, 162);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        FrameLayout frame = new FrameLayout(activity);
        frame.setBackgroundColor(color);
        TextView text = new TextView(activity);
        text.setText(word);
        text.setTextColor(Color.WHITE);
        text.setTextSize(20);
        text.setOnClickListener(v -> listener.onAdClick());
        frame.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setText(type == null ? "跳过" : "关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.rgb(66, 66, 66));
        close.setPadding(16, 8, 16, 8);
        close.setOnClickListener(v -> close());
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(frame, params);
        view = frame;
        return true;
    }

    /** The view is on screen: onAdShow, the knob's click, and a full-screen ad's play time. */
    private void shown() {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        listener.onAdShow();
        if (click) {
            listener.onAdClick();
        }
        final int show = ++shows;
        if (fullScreen() && playMillis > 0) {
            MAIN.postDelayed(() -> {
                if (show == shows && view != null) {
                    if (type == HNAdType.REWARDVIDEO) {
                        listener.onAdReward();
                    }
                    close();
                }
            }, playMillis);
        }
    }

    private void close() {
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            view = null;
            listener.onAdDismissed();
        }
    }
}
