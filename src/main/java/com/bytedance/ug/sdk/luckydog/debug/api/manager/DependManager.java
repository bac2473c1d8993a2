/*
 * Loads the debug plugin's implementation class by name on first use and keeps that one instance
 * for later calls.
 */
package com.bytedance.ug.sdk.luckydog.debug.api.manager;

import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.debug.api.ILuckyDogSDKDebugApi;

/**
 * 按类名加载调试插件，插件不存在时返回 null
 */
public class DependManager {

    private static final String TAG = "DebugDependManager";

    private static ILuckyDogSDKDebugApi sLuckyDogDebugApi;

    /**
     * Synchronized so two threads never load at once; a loaded instance is cached, while a failed
     * load leaves the field null and the next call tries again.
     */
    public synchronized static ILuckyDogSDKDebugApi getLuckyDogDebugImpl() {
        if (sLuckyDogDebugApi != null) {
            return sLuckyDogDebugApi;
        }
        try {
            Class<?> clazz = Class.forName("com.bytedance.ug.sdk.luckydog.debug.keep.LuckyDogDebugImpl");
            sLuckyDogDebugApi = (ILuckyDogSDKDebugApi) clazz.newInstance();
        } catch (Throwable tr) {
            LuckyDogLogger.e(TAG, tr.getLocalizedMessage(), tr);
        }
        return sLuckyDogDebugApi;
    }
}
