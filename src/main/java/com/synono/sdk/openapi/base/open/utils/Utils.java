/*
 * Opens a chat with a given QQ number through the mqqwpa URI scheme and reports whether starting
 * the intent succeeded.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 通用工具类
 */
public class Utils {

    /**
     * 打开 QQ 与指定号码聊天
     *
     * @param context 上下文
     * @param qq      QQ 号
     * @return 是否成功打开
     */
    public static boolean joinQQ(Context context, String qq) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Any exception, such as no installed app handling the scheme, yields false.
            return false;
        }
    }
}
