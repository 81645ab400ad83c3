package com.synono.sdk.openapi.base.open.listener;

import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;

/**
 * 检查更新监听
 */
public interface CheckAppUpgradeListener {
    void onSuccess(UpgradeInfo upgradeInfo);

    void onFailure(int code, String msg);
}
