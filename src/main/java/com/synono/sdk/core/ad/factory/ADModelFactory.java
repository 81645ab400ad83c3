/*
 * A generic cache of ad models keyed by platform code. Each model is created by reflection from
 * the class name stored in a registry map. Subclasses supply the registry, the expected model type
 * and a label that appears only in log messages.
 */
package com.synono.sdk.core.ad.factory;

import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告模型工厂：按平台代码创建 ADModelsConfig 中登记的模型，每个平台只创建一个并一直复用
 * （模型内保存预加载的广告与生命周期监听）
 *
 * @param <T> 广告模型类型
 */
public abstract class ADModelFactory<T> {

    private final Map<String, T> models = new ConcurrentHashMap<>();
    private final Map<String, String> registry;
    private final Class<T> modelClass;
    private final String name;

    protected ADModelFactory(Map<String, String> registry, Class<T> modelClass, String name) {
        this.registry = registry;
        this.modelClass = modelClass;
        this.name = name;
    }

    /**
     * @param platform 平台代码
     * @return 该平台的模型，平台未登记或创建失败时为null
     */
    public synchronized T createAdModel(String platform) {
        // The method is synchronized, so two threads asking for the same new platform cannot both
        // create a model. A null platform falls through to the registry check and returns null.
        T model = platform == null ? null : models.get(platform);
        if (model != null) {
            return model;
        }
        String className = platform == null ? null : registry.get(platform);
        if (className == null) {
            LogUtils.d(name + "平台未登记：" + platform);
            return null;
        }
        try {
            Object created = Class.forName(className).getDeclaredConstructor().newInstance();
            // An object of the wrong type is dropped without a log and null is returned. Failures
            // are never cached, so each later call tries creation again.
            if (modelClass.isInstance(created)) {
                model = modelClass.cast(created);
                models.put(platform, model);
            }
        } catch (Exception e) {
            LogUtils.e(name + "模型创建失败：" + className + " " + e.getMessage());
        }
        return model;
    }
}
