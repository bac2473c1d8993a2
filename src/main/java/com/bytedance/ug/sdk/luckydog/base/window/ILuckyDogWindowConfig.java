/*
 * Defines the window layer that LuckyDogWindowManager looks up through DependManager and calls
 * into: dialog queueing, popup processing, flexible and cold-start popups, notifications, the
 * WebView bridge, the low-update dialog and feedback.
 */
package com.bytedance.ug.sdk.luckydog.base.window;

import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import com.bytedance.ug.sdk.luckydog.api.window.ColdPopupModel;
import com.bytedance.ug.sdk.luckydog.api.window.IDialogRequest;
import com.bytedance.ug.sdk.luckydog.base.window.model.PopupModel;
import com.bytedance.ug.sdk.luckydog.api.window.WindowData;

import org.json.JSONObject;

public interface ILuckyDogWindowConfig {

    /**
     * 处理弹窗队列
     */
    void tryShowDialog(boolean isBackGround);

    void onShowData(WindowData data);

    /**
     * 处理PopupDialog信息
     */
    void onProcessPopupDialog(ColdPopupModel coldPopupModel, PopupModel popupModel, CancelDataModel cancelDataModel, String popupSource);

    void checkShowFlexibleDialog();

    void checkShowNotification();

    void tryShowNotification();

    void registerBridgeV3(WebView webView, Lifecycle lifecycle);

    boolean showLowUpdateDialog();

    void handleFeedback(JSONObject data);

    void checkShowColdPopup();

    /**
     * Neither this nor dialogEnqueueShow has a static wrapper in LuckyDogWindowManager, and both
     * take the same raw PopupModel.
     */
    IDialogRequest createDialogRequest(PopupModel streamRaw);

    void dialogEnqueueShow(PopupModel streamRaw);
}
