/*
 * Static helpers for runtime permissions: a platform-level check, a filter returning which
 * requested permissions this process lacks, and a success/failure callback type.
 */
package com.synono.sdk.openapi.base.open.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionsTool {
    
    /**
     * 判断是否是6.0及以上
     */
    public static boolean isVersionCodeM() {
        // True on API level 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 获取未授权的列表
     */
    public static List<String> getDeniedList(Context context, String... permission) {
        List<String> list = new ArrayList<>();
        if (permission.length == 0) {
            return list;
        }
        for (String pms : permission) {
            // Each permission is checked against this process's own pid and uid; every permission
            // not granted is kept, in input order and with duplicates included.
            if (context.checkPermission(pms, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                
            } else {
                list.add(pms);
            }
        }
        return list;
    }
    
    public interface PermissionCallback {
        void onSuccess();
        
        void onFailure(String[] pms);
    }
}
