/*
 * Android Application subclass that logs each process-level lifecycle callback under a fixed tag
 * and then forwards it to the GameSdk singleton. In every override the framework's own super call
 * runs first.
 */
package com.synono.sdk.openapi;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.synono.sdk.openapi.union.GameSdk;

public class JYApplicationLike extends Application {

    public final String COMMON_TAG = "JY_LOGGER";

    @Override
    public void attachBaseContext(Context base) {
        // Until super.attachBaseContext runs, this Application has no base context, so the handoff
        // below must come after it.
        super.attachBaseContext(base);
        Log.d(COMMON_TAG, "application attachBaseContext");
        // Passes this Application, not the raw base context, so GameSdk receives the wrapping
        // object.
        GameSdk.getInstance().attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(COMMON_TAG, "application onCreate");
        GameSdk.getInstance().applicationOnCreate(this);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, never on production devices.
        super.onTerminate();
        Log.d(COMMON_TAG, "application onTerminate");
        GameSdk.getInstance().applicationOnTerminate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(COMMON_TAG, "application onConfigurationChanged");
        GameSdk.getInstance().applicationOnConfigurationChanged(this, newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(COMMON_TAG, "application onLowMemory");
        GameSdk.getInstance().applicationOnLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.d(COMMON_TAG, "application onTrimMemory");
        GameSdk.getInstance().applicationOnTrimMemory(this, level);
    }
}
