/*
 * Routes a pushed window message to a display or event path based on its JSON "msg_type": 1 stores
 * a notification and asks the notification manager to show it, 2 shows a toast at most once per
 * message id, 3 stores a popup and asks the dialog manager to show it, 4 republishes the payload
 * on the event center, and 99 cancels popups. Every path reads the inner "data" object; messages
 * without it, or with any other type, do nothing beyond logging. Receipt events are reported
 * through WindowEventHelper before the show step is triggered.
 */
package com.bytedance.ug.sdk.luckydog.window.events;

import com.bytedance.ies.xbridge.event.Event;
import com.bytedance.ies.xbridge.event.EventCenter;
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl;
import com.bytedance.mt.protector.impl.GsonProtectorUtils;
import com.bytedance.mt.protector.impl.JSONArrayProtectorUtils;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogAppLog;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogLocalStorage;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogEventHelper;
import com.bytedance.ug.sdk.luckydog.base.utils.ToastUtil;
import com.bytedance.ug.sdk.luckydog.api.window.WindowData;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;
import com.bytedance.ug.sdk.luckydog.window.dialog.LuckyDogDialogManager;
import com.bytedance.ug.sdk.luckydog.window.toast.SymbolToastData;
import com.bytedance.ug.sdk.luckydog.window.notification.LuckyDogNotificationManager;
import com.google.gson.Gson;
import com.ss.android.ugc.aweme.flower_plugin.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地消息处理管理类
 */
public class WindowDataManager {
    /**
     * Id of the most recent toast message shown; it is shared across calls and only compared with
     * the next toast, so the sequence A, B, A shows A twice.
     */
    private static long lastMsgId;

    /**
     * Null input or a null payload is logged and dropped before any parsing happens.
     */
    public static void onShowData(WindowData windowData) {
        if (windowData == null) {
            LuckyDogLogger.e("WindowDataManager", "data == null");
            return;
        }

        if (windowData.data == null) {
            LuckyDogLogger.e("WindowDataManager", "data.data == null");
            return;
        }

        LuckyDogLogger.i("WindowDataManager", "onShowData() called;");

        String data = new String(windowData.data);

        try {
            // Malformed JSON throws JSONException here, which the outer catch logs, so nothing is
            // stored or shown.
            JSONObject jsonObject = new JSONObject(data);
            LuckyDogLogger.i("WindowDataManager", "onShowData, data = " + data);

            // A message without "msg_id" counts as id 0 for the toast duplicate check.
            long msgId = jsonObject.optLong("msg_id", 0);
            int msgType = jsonObject.optInt("msg_type");
            LuckyDogLogger.i("WindowDataManager", "onShowData() msgType = " + msgType);
            JSONObject msgData = jsonObject.optJSONObject("data");
            if (msgData != null) {
                // The inner object is serialized back to text because storage and the toast parser
                // both take a JSON string.
                String json = msgData.toString();

                if (msgType == 1) {
                    // Receipt is reported before the notification is stored, so it is logged even
                    // if showing it fails later.
                    WindowEventHelper.reportFakePushReceive(msgData.optLong("letter_id"), msgData.optString("title"), msgData.optString("push_key", ""));
                    WindowLocalStorage.addNotification(json);
                    LuckyDogNotificationManager.checkShowNotification();
                } else if (msgType == 2) {
                    // 同一条消息只展示一次
                    if (lastMsgId == msgId) {
                        return;
                    }
                    // The id is recorded before the toast is shown, so a later message with the
                    // same id is skipped even if this show fails.
                    lastMsgId = msgId;
                    String text = msgData.optString("text", "");
                    String toastKey = msgData.optString("toast_key", "");
                    WindowEventHelper.reportToastReceive(text, toastKey);
                    WindowEventHelper.reportToastShow(text, toastKey);
                    showToast(json);
                } else if (msgType == 3) {
                    long id = msgData.optLong("popup_id");
                    LuckyDogEventHelper.sendPopupReceiveEvent(id, msgData.optString("title"), msgData.optString("popup_key"), "Push", 0);
                    // The receive event is sent for every popup message, but only ids above zero
                    // are stored and offered to the dialog manager.
                    if (id > 0) {
                        WindowLocalStorage.addPopup2Set(json);
                        LuckyDogDialogManager.checkShowPopupDialog();
                    }
                } else if (msgType == 4) {
                    // 字节同步_push
                    EventCenter.enqueueEvent(new Event(
                            "luckydogOnByteSyncUpdate",
                            System.currentTimeMillis(),
                            new DefaultXReadableMapImpl(msgData)
                    ));
                    // Logging problems are caught here so that they cannot undo the event that was
                    // already enqueued.
                    try {
                        LuckyDogLogger.i("luckydogOnByteSyncUpdate", data);
                        JSONObject event_params = new JSONObject();
                        event_params.put("msg_type", 4);
                        event_params.put("topic", msgData.optString("topic", ""));
                        LuckyDogAppLog.onAppLogEvent("luckydog_bytesync_push_receive", event_params);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                } else if (msgType == 99) {
                    JSONArray jsonArray = msgData.optJSONArray("cancel_popup_ids");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Each listed id is cancelled in turn; a missing or empty
                        // "cancel_popup_ids" array does nothing.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            long id = JSONArrayProtectorUtils.getLong(jsonArray, i);
                            LuckyDogDialogManager.cancelPopup(id);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Only JSON errors are caught here; other exceptions from the called managers reach
            // the caller.
            LuckyDogLogger.e("WindowDataManager", e.getLocalizedMessage(), e);
        }
    }

    /**
     * Parses the toast JSON with Gson; a null result shows nothing.
     */
    private static void showToast(String msgData) {
        SymbolToastData symbolToastData = GsonProtectorUtils.fromJson(new Gson(), msgData, SymbolToastData.class);
        if (symbolToastData != null) {
            int iconRes = 0;
            // Symbol types 1, 2 and 4 select an icon resource; any other type passes 0 as the
            // icon.
            if (symbolToastData.getSymbolType() == 1) {
                iconRes = R.drawable.luckydog_toast_icon_type1;
            } else if (symbolToastData.getSymbolType() == 2) {
                iconRes = R.drawable.luckydog_toast_icon_type2;
            } else if (symbolToastData.getSymbolType() == 4) {
                iconRes = R.drawable.luckydog_toast_icon_type4;
            }
            // Durations of 3 or more map to flag 1 and shorter ones to 0, so 3 gives 1 and 2 gives
            // 0.
            ToastUtil.showSymbolToast(LuckyDogSDKConfigManager.getInstance().getAppContext(), symbolToastData.getText(), iconRes, symbolToastData.getDuration() >= 3 ? 1 : 0);
        }
    }
}
