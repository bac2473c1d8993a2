/*
 * Registered through LuckyDogSDK.addTokenInitListener, which hands it directly to
 * TokenUnionManager without any readiness check.
 */
package com.bytedance.ug.sdk.luckydog.api.callback;

import org.json.JSONObject;

/**
 * 数据联盟(token union)事件回调
 */
public interface IDogTokenListener {
    void onTokenSuccess(boolean isFirst);

    void onCommonPramsFirstSuccess();

    void onUpdateCommonPrams();

    void onSettingsStatusCallback(boolean isEnable, JSONObject extra);
}
