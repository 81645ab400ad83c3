/*
 * Returns a random UUID that is generated once and then persisted through SPUtils together with
 * its creation time, so it stays the same across launches until the app's data is cleared.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.content.Context;
import android.text.TextUtils;

import com.synono.sdk.openapi.base.open.constants.ParamsConstants;
import com.synono.sdk.openapi.base.open.constants.SPConstants;

import java.util.UUID;

/**
 * 设备唯一标识工具类
 */
public class UUIDUtils {

    /**
     * 获取稳定的 UUID，首次生成后保存在本地
     *
     * @param context 上下文
     * @return UUID
     */
    public static synchronized String getUUID(Context context) {
        SPUtils spUtils = SPUtils.getInstance(context);
        String uuid = spUtils.getString(SPConstants.SP_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            spUtils.putString(SPConstants.SP_UUID, uuid);
            // Creation time is in milliseconds; BIReporter later sends it as UUID_CREATE_TIME.
            spUtils.putLong(ParamsConstants.UUID_CREATE_TIME, TimeUtils.getTimeStamp());
            LogUtils.d("生成UUID：" + uuid);
        }
        return uuid;
    }
}
