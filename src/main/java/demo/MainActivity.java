/*
 * Builds the game screen as one frame: a full-size black view with a full-width banner container
 * pinned to the bottom over it. Both are published through static fields, and
 * JSBridge.mMainActivity is set to this activity. onCreate registers the SDK's global result
 * listener and splash listener first, and JYSDK init with this activity runs only from the
 * splash-end callback. Every other callback reaches JYSDK after the framework's own handling,
 * except onDestroy, which tells the SDK first, and the back key, which goes to the SDK alone.
 */
package demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.listener.AppSplashListener;
import com.synono.sdk.openapi.base.open.listener.SDKGlobalListener;

/**
 * The game shell's activity: hosts the game view, the loading cover and the banner container, and
 * relays its lifecycle to the SDK.
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";
    /**
     * Replaced on every onCreate, so after a recreate it refers to the newest activity's view.
     */
    public static View game_bg = null;
    /**
     * Also replaced on every onCreate; AdShowTest attaches its native ad views to it.
     */
    public static ViewGroup banner_container = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The listeners are in place before super.onCreate, whose activity-created callback starts
        // the SDK's splash.
        JYSDK.getInstance().initSDKGlobalListener(new SDKGlobalListener() {
            @Override
            public void onResult(int code, Object data, Error error) {
                // AccountTest matches this exact text, e.g. "SDKGlobalListener onResult:
                // code=2000, data=[userId: jy_777 ", so changing the format breaks its counts.
                Log.d(TAG, "SDKGlobalListener onResult: code=" + code + ", data=" + data + ", error=" + error);
            }
        });
        JYSDK.getInstance().onAppSplashListener(new AppSplashListener() {
            @Override
            public void onSplashStart() {
                // AppStartTest expects each splash line exactly once per launch.
                Log.d(TAG, "onSplashStart");
            }

            @Override
            public void onSplashEnd() {
                Log.d(TAG, "onSplashEnd");
                // SDK init starts only here, once the splash has ended, with this activity as its
                // host.
                JYSDK.getInstance().init(MainActivity.this);
            }
        });
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so while the splash callbacks run it still holds its previous
        // value; a recreate points it at the new activity, which the tests' screen reads rely on.
        JSBridge.mMainActivity = this;
        FrameLayout root = new FrameLayout(this);
        game_bg = new View(this);
        game_bg.setBackgroundColor(Color.BLACK);
        // Added first so it draws beneath the banner container.
        root.addView(game_bg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        banner_container = new FrameLayout(this);
        // Fills the width, wraps the banner's height and sits at bottom centre; added second, it
        // draws over game_bg.
        root.addView(banner_container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        // Called after setContentView, so the SDK sees the activity with its frame already in
        // place.
        JYSDK.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Like the relays below, this runs after super, so the SDK acts on an activity already in
        // its new state.
        JYSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JYSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JYSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JYSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JYSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // Reverses the order of the other relays, so the SDK hears of the destroy while the
        // activity is still intact.
        JYSDK.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JYSDK.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JYSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JYSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JYSDK.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        JYSDK.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        JYSDK.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        JYSDK.getInstance().onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // The SDK shows its exit dialog; the activity's own back handling is not called.
        JYSDK.getInstance().onBackPressed(this);
    }
}
