package com.synono.sdk.openapi.base.open.helper;

import android.content.Context;

import com.synono.sdk.openapi.base.open.utils.AppUtils;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * SDK静态配置帮助类
 * 配置来自游戏包内的 assets/jysdk_config.json（一个JSON对象），只读取一次。
 * 使用的键：pid、channel、open_splash、open_request_permissions、age_tips、open_healthy_tips、server_url
 */
public class SDKConfigHelper {

    public static final String CONFIG_FILE_NAME = "jysdk_config.json";

    public static volatile SDKConfigHelper helper = new SDKConfigHelper();

    public static SDKConfigHelper getInstance() {
        return helper;
    }

    /**
     * null until the file has been read; an unreadable or absent file leaves an empty object.
     */
    private volatile JSONObject config;

    public SDKConfigHelper() {

    }

    /**
     * 读取SDK配置文件（已读取过则不再读取）
     *
     * @param context 上下文
     */
    public synchronized void loadConfig(Context context) {
        if (config != null || context == null) {
            return;
        }
        JSONObject result = new JSONObject();
        InputStream is = null;
        try {
            is = context.getAssets().open(CONFIG_FILE_NAME);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            int len;
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            result = new JSONObject(new String(bos.toByteArray(), "UTF-8"));
            LogUtils.d("读取SDK配置成功：" + result.toString());
        } catch (Exception e) {
            LogUtils.e("读取SDK配置失败：" + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        config = result;
    }

    /**
     * 获取SDK配置值
     *
     * @param key 配置键
     * @return 配置值（数字、布尔值以文本返回），不存在时为null
     */
    public String getSDKConfigValue(String key) {
        if (config == null) {
            loadConfig(AppUtils.getContext());
        }
        JSONObject current = config;
        if (current == null || key == null || !current.has(key) || current.isNull(key)) {
            return null;
        }
        return current.optString(key);
    }
}
