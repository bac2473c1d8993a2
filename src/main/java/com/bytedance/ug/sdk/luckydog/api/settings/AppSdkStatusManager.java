/*
 * Keeps one on/off flag for the whole SDK in an eager singleton. The flag is volatile, so a change
 * made on one thread is seen by the next read on any other thread.
 */
package com.bytedance.ug.sdk.luckydog.api.settings;

/**
 * SDK 总开关，默认开启
 */
public class AppSdkStatusManager {

    private static final AppSdkStatusManager sInstance = new AppSdkStatusManager();

    private volatile boolean mLuckyDogSdkEnable = true;

    private AppSdkStatusManager() {
    }

    public static AppSdkStatusManager getInstance() {
        return sInstance;
    }

    public boolean getLuckyDogSdkEnable() {
        return mLuckyDogSdkEnable;
    }

    public void setLuckyDogSdkEnable(boolean enable) {
        mLuckyDogSdkEnable = enable;
    }
}
