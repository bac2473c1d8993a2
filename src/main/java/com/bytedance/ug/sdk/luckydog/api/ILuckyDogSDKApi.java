/*
 * Contract that the LuckyDogSDK facade forwards to once it has loaded an implementation by class
 * name. Before most forwards the facade calls isSDKPluginInited. Until that returns true, those
 * calls are either parked in LuckyDogSDKApiManager or dropped. onDogPluginReady, registerBridgeV3,
 * getXBridge, addTabStatusObserver and getSDKVersionName are forwarded as soon as the
 * implementation loads.
 */
package com.bytedance.ug.sdk.luckydog.api;

import android.content.Context;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckydog.api.callback.ILuckyDogSDKInitCallback;
import com.bytedance.ug.sdk.luckydog.api.callback.ILuckyDogTabStatusObserver;
import com.bytedance.ug.sdk.luckydog.api.callback.IShakeListener;
import com.bytedance.ug.sdk.luckydog.api.config.LuckyDogConfig;
import com.bytedance.ug.sdk.luckydog.api.view.ILuckyLynxView;
import com.bytedance.ug.sdk.luckydog.api.window.ColdPopupModel;
import com.bytedance.ug.sdk.luckydog.api.window.WindowData;
import com.bytedance.ug.sdk.luckydog.base.window.model.PopupModel;
import com.bytedance.ug.sdk.luckydog.service.IOpenSchemaCallback;

import java.util.List;

import org.json.JSONObject;

/**
 * LuckyDog SDK 接口，由 LuckyDogSDKImpl 实现，经 LuckyDogSDK 调用
 */
public interface ILuckyDogSDKApi {

    /**
     * Gets the config and callback from the facade unchanged; the facade's no-argument overload
     * passes a default-built config and a null callback.
     */
    void onDogPluginReady(LuckyDogConfig luckyDogConfig, ILuckyDogSDKInitCallback initCallback);

    void updateSettings(JSONObject settings);

    boolean openSchema(Context context, String schema, IOpenSchemaCallback openSchemaCallback);

    void onSyncDataUpdate(WindowData windowData);

    boolean addShakeListener(String id, int duration, IShakeListener listener);

    void removeShakeListener(String id);

    void addTabStatusObserver(ILuckyDogTabStatusObserver observer);

    void removeAllTabStatusObserver();

    void refreshTabView();

    void showLowUpdateDialog();

    String getSDKVersionName();

    void onTokenSuccess(boolean isCheckLogin);

    void registerBridgeV3(WebView webView, Lifecycle lifecycle);

    List<Class<? extends XBridgeMethod>> getXBridge();

    void onDeviceIdUpdate(String did);

    void tryShowDialog(boolean isColdStart);

    void tryShowNotification();

    /**
     * This is the facade's readiness gate: a false result makes every gated static method defer or
     * skip its work.
     */
    boolean isSDKPluginInited();

    /**
     * The facade's single-argument backToPage always passes 0 for enterFromMode and null for
     * enterFrom.
     */
    void backToPage(String targetPage, int enterFromMode, String enterFrom);

    void registerTimeTask(String pageUrl, int taskId);

    ILuckyLynxView getLuckyLynxView(Context context);

    void onProcessPopupDialog(ColdPopupModel coldPopupModel, PopupModel popupModel, String fromScene);

    void handleFeedbackData(JSONObject feedbackData);
}
