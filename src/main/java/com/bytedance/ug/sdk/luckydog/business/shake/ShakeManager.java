/*
 * Keeps one ShakeDetector per business name and gates registration on the shake settings.
 * addShakeListener rejects a null listener, an empty name, missing settings or a disabled shake
 * switch. It then hands off to the host shake service when the SDK config asks for it. Otherwise
 * it replaces any existing detector under the name, builds a new one through ShakeListenerFactory,
 * and stores it only if it starts. Both add and remove are synchronized, so the two never
 * interleave.
 */
package com.bytedance.ug.sdk.luckydog.business.shake;

import android.content.Context;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckydog.base.ab.ABServiceManager;
import com.bytedance.ug.sdk.luckydog.api.callback.IShakeListener;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService;
import com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.api.ILuckyDogSettingsService;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShakeManager {

    /**
     * Writes happen only inside the synchronized methods.
     */
    private Map<String, ShakeDetector> detectors = new ConcurrentHashMap<>();

    private ShakeManager() {}

    private static final class LuckyDogShakeManagerHolder {
        private static final ShakeManager instance = new ShakeManager();
    }

    public static ShakeManager getInstance() {
        return LuckyDogShakeManagerHolder.instance;
    }

    /**
     * Fetched lazily from the application by the first detector that needs it, then reused for all
     * later detectors.
     */
    private SensorManager sensorManager;

    public synchronized boolean addShakeListener(String businessName, int type, IShakeListener listener) {
        LuckyDogLogger.i("LuckyDogShakeManager", "addShakeListener() on call; businessName = " + businessName + ", type = " + type);
        if (listener == null || TextUtils.isEmpty(businessName)) {
            LuckyDogLogger.i("LuckyDogShakeManager", "addShakeListener() listener is null or businessName is null,return false;");
            return false;
        }
        ShakeSettings shakeSettings = getShakeSettings();
        if (shakeSettings == null || shakeSettings.getShakeEnable() == 0) {
            LuckyDogLogger.i("LuckyDogShakeManager", "addShakeListener() 摇一摇总开关没开 ,return false;");
            return false;
        }
        if(LuckyDogSDKConfigManager.getInstance().useHostAppShakeSensor()){
            LuckyDogLogger.i("LuckyDogShakeManager", "addShakeListener() 处理抖音，使用宿主注入的摇一摇监听能力");
            return LuckyDogSDKConfigManager.getInstance().addShakeListener(businessName, type, listener);
        }
        // Replacing stops the old detector first, so a single name does not end up with two
        // registered sensor listeners.
        if (detectors.containsKey(businessName)) {
            LuckyDogLogger.i("LuckyDogShakeManager", "addShakeListener() 已经包含这个businessId，先进行移除");
            removeShakeListener(businessName);
        }
        ShakeDetector detector = ShakeListenerFactory.INSTANCE.createDetector(businessName, type, listener);
        if (sensorManager == null) {
            sensorManager = (SensorManager) LuckyDogSDKConfigManager.getInstance().getApplication()
                    .getSystemService(Context.SENSOR_SERVICE);
        }
        // A detector that fails to start is not stored, so a later remove for that name finds
        // nothing to stop.
        boolean isSuccess = detector.start(sensorManager);
        if (isSuccess) {
            detectors.put(businessName, detector);
        }
        LuckyDogLogger.i("LuckyDogShakeManager", "addShakeListener() return " + " isSuccess = " + isSuccess);
        return isSuccess;

    }

    public synchronized void removeShakeListener(String businessName) {
        if(TextUtils.isEmpty(businessName)){
            return;
        }
        // When the host service is in use, it is asked to remove the listener, and any detector
        // held locally under the name is still stopped as well.
        if(LuckyDogSDKConfigManager.getInstance().useHostAppShakeSensor()){
            LuckyDogLogger.i("LuckyDogShakeManager", "addShakeListener() 处理抖音，使用宿主注入的摇一摇监听能力, 移除");
            LuckyDogSDKConfigManager.getInstance().removeShakeListener(businessName);
        }
        if (detectors.containsKey(businessName)) {
            ShakeDetector detector = detectors.get(businessName);
            if (detector != null) {
                detector.stop();
                detectors.remove(businessName);
            }

        }
    }

    /**
     * Reads the shake_data block from the static common settings. Returns null when no settings
     * service is registered, which addShakeListener treats as shake disabled.
     */
    public ShakeSettings getShakeSettings() {
        ILuckyDogSettingsService settingsService = ABServiceManager.get(ILuckyDogSettingsService.class);
        if (settingsService != null) {
            return settingsService.getSettingsByKey(ILuckyDogCommonSettingsService.Channel.STATIC, "data.common_info.shake_data", ShakeSettings.class);
        }
        return null;
    }
}
