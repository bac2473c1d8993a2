/*
 * Contract for reading settings from two separate channels, asking a channel to refresh for a
 * scene, and being told when a refresh ends. Reads go by dotted key path, and the typed overload
 * turns the value found into the given class.
 */
package com.bytedance.ug.sdk.luckydog.api.settings;

import android.content.Context;

/**
 * LuckyDog 通用 settings 服务：STATIC/DYNAMIC 两个通道，按 key 读取
 */
public interface ILuckyDogCommonSettingsService {

    enum Channel {
        STATIC,
        DYNAMIC
    }

    void init(Context context);

    /**
     * @param key 以"."分隔的路径，例如 data.common_info.cancel_data
     * @return JSONObject/JSONArray/基本类型，找不到为 null
     */
    Object getSettingsByKey(Channel channel, String key);

    <T> T getSettingsByKey(Channel channel, String key, Class<T> clazz);

    /**
     * The scene names why a refresh is wanted; the implementation decides whether a request is
     * needed.
     */
    void updateSettingIfNeededFromScene(Channel channel, String scene);

    boolean registerUpdateSettingFinishHandler(Channel channel, IUpdateSettingFinishListener listener);

    boolean firstSettingHasRequestBack(Channel channel);
}
