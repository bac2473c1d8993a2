/*
 * Passed through LuckyDogSDK.addShakeListener and through
 * ILuckyDogShakeSensorConfig.addShakeListener.
 */
package com.bytedance.ug.sdk.luckydog.api.callback;

/**
 * 摇一摇回调
 */
public interface IShakeListener {
    void hearShake();
}
