/*
 * Loads three plugin implementations by reflection on first request and caches each one in a
 * static field, so later calls return the same object. All three getters are static synchronized,
 * so they share the class lock and only one of them runs at a time. If loading fails, the error is
 * logged, null is returned and the field stays null, so the next call tries again. A plugin-loaded
 * event is sent only on the call that actually creates the instance, because cached hits return
 * earlier.
 */
package com.bytedance.ug.sdk.luckydog.base.manager;

import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogEventHelper;
import com.bytedance.ug.sdk.luckydog.base.adapter.ILuckyDogAdapterApi;
import com.bytedance.ug.sdk.luckydog.base.business.ILuckyBusinessApi;
import com.bytedance.ug.sdk.luckydog.base.window.ILuckyDogWindowConfig;

/**
 * 懒猫UG SDK 依赖插件 统一管理类
 */
public class DependManager {

    private static final String TAG = "DependManager";

    /**
     * Each of these three fields is null until its getter loads the instance, and is then reused
     * for the life of the class.
     */
    private static ILuckyBusinessApi sLuckyBusinessApi;
    private static ILuckyDogAdapterApi sLuckyDogAdapterApi;
    private static ILuckyDogWindowConfig sLuckyDogWindowConfig;

    /**
     * 获取LuckyBusinessApi对象插件
     *
     * @return LuckyBusinessApi
     */
    public synchronized static ILuckyBusinessApi getLuckyBusinessImpl() {
        // This is the cached path: it returns before reflection and before the loaded event, so
        // the event fires once per successful load.
        if (sLuckyBusinessApi != null) {
            return sLuckyBusinessApi;
        }
        try {
            // The class is found by its name string and built with newInstance, which needs an
            // accessible no-argument constructor; a missing class, failed cast or linkage error is
            // caught below as a Throwable.
            Class<?> clazz = Class.forName("com.bytedance.ug.sdk.luckydog.business.keep.LuckyBusinessImpl");
            sLuckyBusinessApi = (ILuckyBusinessApi) clazz.newInstance();
            LuckyDogLogger.i(TAG, "getLuckyBusinessImpl() 反射调用成功");
        } catch (Throwable tr) {
            LuckyDogLogger.e(TAG, tr.getLocalizedMessage(), tr);
            tr.printStackTrace();
            try {
                // Logs class loader names to help diagnose a failed load; this has its own catch,
                // so diagnostics never turn a failed load into a thrown error.
                String implClassLoaderName = ILuckyBusinessApi.class.getClassLoader().getClass().getName();
                String apiClassLoaderName = ILuckyBusinessApi.class.getClassLoader().getClass().getName();
                LuckyDogLogger.i(TAG, "implClassLoaderName: " + implClassLoaderName);
                LuckyDogLogger.i(TAG, "apiClassLoaderName: " + apiClassLoaderName);
            } catch (Throwable e) {
                LuckyDogLogger.e(TAG, e.getLocalizedMessage(), e);
            }
        }
        // Reached after both success and failure, so the event is sent only when the field now
        // holds an instance.
        if (sLuckyBusinessApi != null) {
            LuckyDogEventHelper.sendLuckyDogPluginLoadedEvent("LuckyBusinessImpl");
        }
        return sLuckyBusinessApi;
    }

    /**
     * 获取LuckyDogAdapterApi对象
     *
     * @return ILuckyDogAdapterApi
     */
    public synchronized static ILuckyDogAdapterApi getLuckyDogAdapterImpl() {
        if (sLuckyDogAdapterApi != null) {
            return sLuckyDogAdapterApi;
        }
        try {
            // Same load-and-cache flow as the business getter, but a failure here is only logged
            // as an error, with no success log and no class loader details.
            Class<?> clazz = Class.forName("com.bytedance.ug.sdk.luckydog.adapter.keep.LuckyDogAdapterImpl");
            sLuckyDogAdapterApi = (ILuckyDogAdapterApi) clazz.newInstance();
        } catch (Throwable tr) {
            LuckyDogLogger.e(TAG, tr.getLocalizedMessage(), tr);
        }
        if (sLuckyDogAdapterApi != null) {
            LuckyDogEventHelper.sendLuckyDogPluginLoadedEvent("LuckyDogAdapterImpl");
        }
        return sLuckyDogAdapterApi;
    }

    /**
     * 获取LuckyDogWindow插件对象
     *
     * @return LuckyDogWindowConfig
     */
    public synchronized static ILuckyDogWindowConfig getLuckyDogWindowImpl() {
        if (sLuckyDogWindowConfig != null) {
            return sLuckyDogWindowConfig;
        }
        try {
            // Follows the business getter step for step: a failure logs the error and loader names
            // and leaves the field null for a retry.
            Class<?> clazz = Class.forName("com.bytedance.ug.sdk.luckydog.window.keep.LuckyDogWindowConfig");
            sLuckyDogWindowConfig = (ILuckyDogWindowConfig) clazz.newInstance();
            LuckyDogLogger.i(TAG, "getLuckyDogWindowImpl() 反射调用成功");
        } catch (Throwable tr) {
            LuckyDogLogger.e(TAG, tr.getLocalizedMessage(), tr);
            tr.printStackTrace();
            try {
                String implClassLoaderName = ILuckyDogWindowConfig.class.getClassLoader().getClass().getName();
                String apiClassLoaderName = ILuckyDogWindowConfig.class.getClassLoader().getClass().getName();
                LuckyDogLogger.i(TAG, "implClassLoaderName: " + implClassLoaderName);
                LuckyDogLogger.i(TAG, "apiClassLoaderName: " + apiClassLoaderName);
            } catch (Throwable e) {
                LuckyDogLogger.e(TAG, e.getLocalizedMessage(), e);
            }
        }
        if (sLuckyDogWindowConfig != null) {
            LuckyDogEventHelper.sendLuckyDogPluginLoadedEvent("LuckyDogWindowConfig");
        }
        return sLuckyDogWindowConfig;
    }
}
