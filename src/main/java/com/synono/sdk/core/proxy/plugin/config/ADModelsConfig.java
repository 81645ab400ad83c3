/*
 * Keeps seven process-wide registries, one per ad format, each mapping a framework code string to
 * a class name string. The add methods write into their matching map, and other code can read the
 * public maps directly because they are public static. All the maps start empty and hold only what
 * has been registered at run time.
 */
package com.synono.sdk.core.proxy.plugin.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ADModelsConfig {

    /**
     * The map is shared across threads: ConcurrentHashMap allows registration and lookup to run at
     * the same time. It throws NullPointerException when given a null framework code or class
     * name.
     */
    public static final Map<String, String> AD_SPLASH_MODELS = new ConcurrentHashMap<>();
    public static final Map<String, String> AD_BANNER_MODELS = new ConcurrentHashMap<>();
    public static final Map<String, String> AD_REWARD_VIDEO_MODELS = new ConcurrentHashMap<>();
    public static final Map<String, String> AD_FULL_SCREEN_VIDEO_MODELS = new ConcurrentHashMap<>();
    public static final Map<String, String> AD_INTERACTION_EXPRESS_MODELS = new ConcurrentHashMap<>();
    public static final Map<String, String> AD_NATIVE_EXPRESS_MODELS = new ConcurrentHashMap<>();
    public static final Map<String, String> AD_NATIVE_MODELS = new ConcurrentHashMap<>();

    /**
     * Registering the same framework code twice keeps only the later class name. For example,
     * adding code A with X and then A with Y leaves one entry, A mapped to Y. Each of the other
     * add methods behaves the same way on its own map.
     */
    public static void addSplashAdModel(String frameworkCode, String className) {
        if (AD_SPLASH_MODELS != null) {
            AD_SPLASH_MODELS.put(frameworkCode, className);
        }
    }

    public static void addBannerAdModel(String frameworkCode, String className) {
        if (AD_BANNER_MODELS != null) {
            AD_BANNER_MODELS.put(frameworkCode, className);
        }
    }

    public static void addRewardVideoAdModel(String frameworkCode, String className) {
        if (AD_REWARD_VIDEO_MODELS != null) {
            AD_REWARD_VIDEO_MODELS.put(frameworkCode, className);
        }
    }

    public static void addFullScreenVideoAdModel(String frameworkCode, String className) {
        if (AD_FULL_SCREEN_VIDEO_MODELS != null) {
            AD_FULL_SCREEN_VIDEO_MODELS.put(frameworkCode, className);
        }
    }

    public static void addInteractionExpressAdModel(String frameworkCode, String className) {
        if (AD_INTERACTION_EXPRESS_MODELS != null) {
            AD_INTERACTION_EXPRESS_MODELS.put(frameworkCode, className);
        }
    }

    public static void addNativeExpressAdModel(String frameworkCode, String className) {
        if (AD_NATIVE_EXPRESS_MODELS != null) {
            AD_NATIVE_EXPRESS_MODELS.put(frameworkCode, className);
        }
    }

    public static void addNativeAdModel(String frameworkCode, String className) {
        if (AD_NATIVE_MODELS != null) {
            AD_NATIVE_MODELS.put(frameworkCode, className);
        }
    }
}
