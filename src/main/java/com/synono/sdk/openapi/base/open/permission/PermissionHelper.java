package com.synono.sdk.openapi.base.open.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限请求帮助类，通过无界面 Fragment 请求权限并接收结果
 */
public class PermissionHelper {

    private static final String FRAGMENT_TAG = "jy_sdk_permission_fragment";
    private static final int REQUEST_CODE = 0x4A59;

    private final Activity activity;
    private String[] permissions = new String[0];

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 设置要请求的权限
     */
    public PermissionHelper permissions(String[] permissions) {
        this.permissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    /**
     * 请求权限，只请求未授权的权限
     */
    public void request(PermissionsTool.PermissionCallback callback) {
        List<String> deniedList = PermissionsTool.getDeniedList(activity, permissions);
        if (deniedList.isEmpty()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity == null || activity.isFinishing()) {
            LogUtils.e("权限请求失败：无法发起请求");
            if (callback != null) {
                callback.onFailure(deniedList.toArray(new String[0]));
            }
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.callback = callback;
        fragment.requestPermissions = deniedList.toArray(new String[0]);
        FragmentManager fragmentManager = activity.getFragmentManager();
        fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * 无界面 Fragment，负责调用 requestPermissions 并接收结果
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static class PermissionFragment extends Fragment {

        PermissionsTool.PermissionCallback callback;
        String[] requestPermissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (requestPermissions == null) {
                // 被系统重建时没有回调，直接移除
                remove();
                return;
            }
            requestPermissions(requestPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> denied = new ArrayList<>();
            if (permissions == null || grantResults == null || grantResults.length == 0) {
                // 请求被中断，视为全部拒绝
                for (String permission : requestPermissions) {
                    denied.add(permission);
                }
            } else {
                for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        denied.add(permissions[i]);
                    }
                }
            }
            PermissionsTool.PermissionCallback cb = callback;
            callback = null;
            remove();
            if (cb != null) {
                if (denied.isEmpty()) {
                    cb.onSuccess();
                } else {
                    cb.onFailure(denied.toArray(new String[0]));
                }
            }
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
