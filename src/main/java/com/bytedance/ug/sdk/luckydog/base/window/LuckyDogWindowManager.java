/*
 * Static facade over the window layer: each method fetches the ILuckyDogWindowConfig
 * implementation from DependManager on every call and forwards its arguments unchanged. When no
 * implementation is available, the void methods do nothing and showLowUpdateDialog reports false.
 * Callers can therefore use this class at any time without first checking whether an
 * implementation is registered.
 */
package com.bytedance.ug.sdk.luckydog.base.window;

import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import com.bytedance.ug.sdk.luckydog.api.window.ColdPopupModel;
import com.bytedance.ug.sdk.luckydog.base.window.model.PopupModel;
import com.bytedance.ug.sdk.luckydog.api.window.WindowData;
import com.bytedance.ug.sdk.luckydog.base.manager.DependManager;

import org.json.JSONObject;

public class LuckyDogWindowManager {

    public static void onShowData(WindowData data) {
        // Looked up per call rather than cached, so an implementation provided later is picked up
        // by the next call.
        ILuckyDogWindowConfig luckyDogWindowConfig = DependManager.getLuckyDogWindowImpl();
        if (luckyDogWindowConfig != null) {
            luckyDogWindowConfig.onShowData(data);
        }
    }

    /**
     * The label argument reaches the implementation as its popupSource parameter.
     */
    public static void processPopupDialog(ColdPopupModel coldPopupModel, PopupModel popupModel, CancelDataModel cancelDataModel, String label) {
        ILuckyDogWindowConfig luckyDogWindowConfig = DependManager.getLuckyDogWindowImpl();
        if (luckyDogWindowConfig != null) {
            luckyDogWindowConfig.onProcessPopupDialog(coldPopupModel, popupModel, cancelDataModel, label);
        }
    }

    public static void checkShowColdPopup() {
        ILuckyDogWindowConfig luckyDogWindowConfig = DependManager.getLuckyDogWindowImpl();
        if (luckyDogWindowConfig != null) {
            luckyDogWindowConfig.checkShowColdPopup();
        }
    }

    public static void checkShowFlexibleDialog() {
        ILuckyDogWindowConfig luckyDogWindowConfig = DependManager.getLuckyDogWindowImpl();
        if (luckyDogWindowConfig != null) {
            luckyDogWindowConfig.checkShowFlexibleDialog();
        }
    }

    /**
     * isBackGround is passed through as is; how background state changes queue handling is left to
     * the implementation.
     */
    public static void tryShowDialog(boolean isBackGround) {
        ILuckyDogWindowConfig luckyDogWindowConfig = DependManager.getLuckyDogWindowImpl();
        if (luckyDogWindowConfig != null) {
            luckyDogWindowConfig.tryShowDialog(isBackGround);
        }
    }

    public static void checkShowNotification() {
        ILuckyDogWindowConfig luckyDogWindowConfig = DependManager.getLuckyDogWindowImpl();
        if (luckyDogWindowConfig != null) {
            luckyDogWindowConfig.checkShowNotification();
        }
    }

    public static void tryShowNotification() {
        ILuckyDogWindowConfig luckyDogWindowConfig = DependManager.getLuckyDogWindowImpl();
        if (luckyDogWindowConfig != null) {
            luckyDogWindowConfig.tryShowNotification();
        }
    }

    /**
     * The bridge is bound to the given WebView and Lifecycle only when an implementation exists;
     * otherwise the WebView gets no bridge.
     */
    public static void registerBridgeV3(WebView webView, Lifecycle lifecycle) {
        ILuckyDogWindowConfig luckyDogWindowConfig = DependManager.getLuckyDogWindowImpl();
        if (luckyDogWindowConfig != null) {
            luckyDogWindowConfig.registerBridgeV3(webView, lifecycle);
        }
    }

    /**
     * The only wrapper with a result, which is whatever the implementation returns.
     */
    public static boolean showLowUpdateDialog() {
        ILuckyDogWindowConfig luckyDogWindowConfig = DependManager.getLuckyDogWindowImpl();
        if (luckyDogWindowConfig != null) {
            return luckyDogWindowConfig.showLowUpdateDialog();
        }
        // Without an implementation this is false, the same value a declined dialog gives, so
        // callers cannot tell the two apart.
        return false;
    }

    public static void handleFeedback(JSONObject data) {
        ILuckyDogWindowConfig luckyDogWindowConfig = DependManager.getLuckyDogWindowImpl();
        if (luckyDogWindowConfig != null) {
            luckyDogWindowConfig.handleFeedback(data);
        }
    }
}
