package com.synono.sdk.core.ad.factory;

import com.synono.sdk.core.ad.model.ADFullScreenVideoModel;
import com.synono.sdk.core.proxy.plugin.config.ADModelsConfig;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全屏视频模型工厂：按平台代码创建 ADModelsConfig.AD_FULL_SCREEN_VIDEO_MODELS 中登记的模型，每个平台只创建一个并一直复用
 */
public class ADFullScreenVideoFactory {

    private static volatile ADFullScreenVideoFactory instance;

    private final Map<String, ADFullScreenVideoModel> models = new ConcurrentHashMap<>();

    public static ADFullScreenVideoFactory getInstance() {
        if (instance == null) {
            synchronized (ADFullScreenVideoFactory.class) {
                if (instance == null) {
                    instance = new ADFullScreenVideoFactory();
                }
            }
        }
        return instance;
    }

    /**
     * @param platform 平台代码
     * @return 该平台的模型，平台未登记或创建失败时为null
     */
    public synchronized ADFullScreenVideoModel createAdModel(String platform) {
        ADFullScreenVideoModel model = models.get(platform);
        if (model != null) {
            return model;
        }
        String className = ADModelsConfig.AD_FULL_SCREEN_VIDEO_MODELS.get(platform);
        if (className == null) {
            LogUtils.d("全屏视频平台未登记：" + platform);
            return null;
        }
        try {
            Object created = Class.forName(className).getDeclaredConstructor().newInstance();
            if (created instanceof ADFullScreenVideoModel) {
                model = (ADFullScreenVideoModel) created;
                models.put(platform, model);
            }
        } catch (Exception e) {
            LogUtils.e("全屏视频模型创建失败：" + className + " " + e.getMessage());
        }
        return model;
    }
}
