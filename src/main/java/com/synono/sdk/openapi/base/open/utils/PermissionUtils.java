/*
 * Requests Android runtime permissions through PermissionHelper and reports the outcome to an
 * optional PermissionListener. A default set covers phone state, storage and location. After
 * either outcome the code checks whether READ_PHONE_STATE is now held and, if BIReporter has
 * recorded no IMEI yet, asks it to fetch one before notifying the listener. Below Android 6.0 it
 * reports success at once. goToSetting opens the app's system settings page for permissions the
 * user must grant by hand.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.synono.sdk.openapi.base.open.listener.PermissionListener;
import com.synono.sdk.openapi.base.open.permission.PermissionCheckUtils;
import com.synono.sdk.openapi.base.open.permission.PermissionHelper;
import com.synono.sdk.openapi.base.open.permission.PermissionsTool;
import com.synono.sdk.openapi.union.BIReporter;

import java.util.Map;

public class PermissionUtils {

    /**
     * The set requested by the two-argument requestPermission.
     */
    public static final String[] PermissionGroup = {
            //以下是分组
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * 请求权限
     *
     * @param activity
     * @param permissions
     * @param listener
     */
    public static void requestPermission(Activity activity, String[] permissions, PermissionListener listener) {
        startRequestPermission(activity, permissions, listener);
    }


    /**
     * 请求权限
     *
     * @param activity
     * @param listener
     */
    public static void requestPermission(Activity activity, PermissionListener listener) {
        startRequestPermission(activity, PermissionGroup, listener);
    }

    /**
     * On Android 6.0+ the activity hosts the system permission dialog. The listener may be null,
     * in which case only the logging and the IMEI refresh happen.
     */
    public static void startRequestPermission(Activity activity, String[] permissions, PermissionListener listener) {
        //android 6.0 以下默认有全部权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new PermissionHelper(activity)
                    .permissions(permissions)
                    .request(new PermissionsTool.PermissionCallback() {
                        @Override
                        public void onSuccess() {
                            LogUtils.d("\u83b7\u53d6\u6743\u9650->\u6388\u6743\u6210\u529f");
                            // Phone state is checked directly, not taken from the result, so the
                            // IMEI is fetched only when that permission is actually held.
                            if (PermissionCheckUtils.hasPermissions(activity, Manifest.permission.READ_PHONE_STATE)) {
                                LogUtils.d("\u83b7\u53d6\u6743\u9650->\u6388\u6743\u83b7\u53d6IMEI\u6210\u529f");
                                Map<String, String> deviceInfo = BIReporter.deviceInfo;
                                // TextUtils.isEmpty treats a missing key as empty, so the fetch
                                // runs when no IMEI was stored or when it is blank. It is skipped
                                // when BIReporter has no device info map.
                                if (deviceInfo != null && TextUtils.isEmpty(deviceInfo.get("imei"))) {
                                    BIReporter.fetchImei();
                                }
                            }
                            if (listener != null) {
                                listener.onSuccess();
                            }

                        }

                        @Override
                        public void onFailure(String[] failurePermissions) {
                            LogUtils.e("\u83b7\u53d6\u6743\u9650->\u6388\u6743\u5931\u8d25: \n");
                            for (String permission : failurePermissions) {
                                LogUtils.e("---" + permission);
                            }

                            // Runs on failure as well, because some of the requested permissions
                            // may have been granted, and phone state can be one of them.
                            if (PermissionCheckUtils.hasPermissions(activity, Manifest.permission.READ_PHONE_STATE)) {
                                LogUtils.d("\u83b7\u53d6\u6743\u9650->\u6388\u6743\u83b7\u53d6IMEI\u6210\u529f");
                                Map<String, String> deviceInfo = BIReporter.deviceInfo;
                                if (deviceInfo != null && TextUtils.isEmpty(deviceInfo.get("imei"))) {
                                    BIReporter.fetchImei();
                                }
                            }
                            if (listener != null) {
                                listener.onFailure(failurePermissions);
                            }

                        }
                    });
        } else {
            // Below Android 6.0 permissions are granted at install, so success is reported without
            // asking the user.
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    /**
     * 去应用详情界面
     *
     * @param context
     */
    public static void goToSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's package name selects this app's details page.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }
}
