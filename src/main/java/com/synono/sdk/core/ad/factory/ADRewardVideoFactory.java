package com.synono.sdk.core.ad.factory;

import com.synono.sdk.core.ad.model.ADRewardVideoModel;
import com.synono.sdk.core.proxy.plugin.config.ADModelsConfig;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 激励视频模型工厂：按平台代码创建 ADModelsConfig.AD_REWARD_VIDEO_MODELS 中登记的模型，每个平台只创建一个并一直复用
 */
public class ADRewardVideoFactory {

    private static volatile ADRewardVideoFactory instance;

    private final Map<String, ADRewardVideoModel> models = new ConcurrentHashMap<>();

    public static ADRewardVideoFactory getInstance() {
        if (instance == null) {
            synchronized (ADRewardVideoFactory.class) {
                if (instance == null) {
                    instance = new ADRewardVideoFactory();
                }
            }
        }
        return instance;
    }

    /**
     * @param platform 平台代码
     * @return 该平台的模型，平台未登记或创建失败时为null
     */
    public synchronized ADRewardVideoModel createAdModel(String platform) {
        ADRewardVideoModel model = models.get(platform);
        if (model != null) {
            return model;
        }
        String className = ADModelsConfig.AD_REWARD_VIDEO_MODELS.get(platform);
        if (className == null) {
            LogUtils.d("激励视频平台未登记：" + platform);
            return null;
        }
        try {
            Object created = Class.forName(className).getDeclaredConstructor().newInstance();
            if (created instanceof ADRewardVideoModel) {
                model = (ADRewardVideoModel) created;
                models.put(platform, model);
            }
        } catch (Exception e) {
            LogUtils.e("激励视频模型创建失败：" + className + " " + e.getMessage());
        }
        return model;
    }
}
