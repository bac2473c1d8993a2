/*
 * A process-wide singleton that starts and stops device vibration through the system Vibrator
 * service. Both methods are synchronized on the instance, so the lazy service lookup and each
 * cancel-then-vibrate pair cannot interleave with another call.
 */
package com.bytedance.ug.sdk.luckydog.base.container;

import android.os.Vibrator;

import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;

public class VibrateManager {

    /**
     * Only startVibrate sets this true and only stopVibrate clears it, so it stays true after a
     * timed vibration ends by itself.
     */
    private volatile boolean vibrating;
    private Vibrator vibrator;

    private VibrateManager() {
    }

    public static VibrateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public synchronized boolean startVibrate(long durationMs) {
        LuckyDogLogger.i("VibrateManager", "startVibrate() on call; durationMs = " + durationMs + "; mIsVibrate = " + vibrating);
        if (vibrator == null) {
            // The service is fetched on the first start, which needs the config manager's
            // application to be set by then.
            vibrator = (Vibrator) LuckyDogSDKConfigManager.getInstance().getApplication().getSystemService("vibrator");
        }
        // Cancelling first makes a new call replace any running vibration instead of overlapping
        // it.
        vibrator.cancel();
        vibrator.vibrate(durationMs);
        vibrating = true;
        return vibrating;
    }

    public synchronized void stopVibrate() {
        LuckyDogLogger.i("VibrateManager", "stopVibrate() on call; mIsVibrate = " + vibrating);
        if (vibrator != null) {
            vibrator.cancel();
        }
        vibrating = false;
    }

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * creates exactly one instance.
     */
    private static class InstanceHolder {
        private static final VibrateManager INSTANCE = new VibrateManager();
    }
}
