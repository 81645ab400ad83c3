package com.synono.sdk.openapi.base.open.permission;

import android.content.Context;
import android.os.Build;

import com.synono.sdk.openapi.base.open.utils.AppUtils;

/**
 * 权限检查工具类
 */
public class PermissionCheckUtils {

    /**
     * 是否已授予全部权限；6.0 以下返回 true，context 为空时使用 AppUtils.getContext()
     */
    public static boolean hasPermissions(Context context, String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (context == null) {
            context = AppUtils.getContext();
        }
        if (context == null || perms == null) {
            return false;
        }
        return PermissionsTool.getDeniedList(context, perms).isEmpty();
    }
}
