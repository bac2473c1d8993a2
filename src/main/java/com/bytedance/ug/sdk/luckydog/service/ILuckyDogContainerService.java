/*
 * Contract of the container service. It covers setup (initContainer, initSettings), opening a
 * schema with a result callback, and updates pushed in from app settings, gecko, device id, feed
 * load and common params. It also answers queries such as whether a schema belongs to the
 * container, the redirect schema, the gecko offline path and the device score.
 */
package com.bytedance.ug.sdk.luckydog.service;

import android.content.Context;

import com.bytedance.ug.sdk.luckydog.api.view.ILuckyLynxView;
import com.bytedance.ug.sdk.service.IUgService;

import org.json.JSONObject;

/**
 * LuckyDog 容器服务，放在 UgServiceMgr 中
 */
public interface ILuckyDogContainerService extends IUgService {
    boolean isEnable();

    void initContainer();

    void initSettings();

    boolean openSchema(Context context, String schema, IOpenSchemaCallback callback);

    void onAppSettingsUpdate(JSONObject appSettings);

    boolean isContainerSchema(String schema);

    void onGeckoUpdate(JSONObject json);

    void onDeviceIdUpdate(String did);

    void sendEventToLynxView(String event, JSONObject params);

    ILuckyLynxView getLuckyLynxView(Context context);

    String getRedirectSchema(String proxySchema);

    void onDogStaticSettingUpdate();

    void onFeedLoadFinish();

    void onUpdateDogCommonPrams();

    String getGeckoOfflinePath(String url);

    float getDeviceScore();
}
