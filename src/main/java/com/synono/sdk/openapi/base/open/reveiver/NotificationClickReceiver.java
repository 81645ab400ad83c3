/*
 * Receives the broadcast sent when an SDK notification is tapped and routes it by intent action;
 * only the retry action is handled, by asking the UpgradeChecker singleton to restart the
 * download.
 */
package com.synono.sdk.openapi.base.open.reveiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.union.UpgradeChecker;

/**
 * 通知点击广播（NotificationUtils.showErrorNotification 的点击），按 action 处理
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent yields a null action, which matches no constant, so nothing happens.
        String action = intent == null ? null : intent.getAction();
        LogUtils.d("通知点击：" + action);
        // 更新下载失败通知：重新下载
        if (UpgradeChecker.ACTION_RETRY_DOWNLOAD.equals(action)) {
            UpgradeChecker.getInstance().retryDownload(context);
        }
    }
}
