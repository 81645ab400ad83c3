package com.synono.sdk.openapi.base.open.listener;

/**
 * 权限申请监听
 */
public interface PermissionListener {
    void onSuccess();

    void onFailure(String[] deniedPermissions);
}
