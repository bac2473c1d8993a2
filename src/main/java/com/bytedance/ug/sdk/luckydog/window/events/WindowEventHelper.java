/*
 * Builds analytics payloads for popups, fake pushes, toasts, sidebars and dialog errors, and sends
 * each one through LuckyDogAppLog.onAppLogEvent under a fixed event name. Each method makes a
 * fresh JSONObject, fills it from its arguments, and logs any exception to LuckyDogLogger instead
 * of throwing. Popup and push names, and button names, go through stripHtml, so markup is stored
 * as plain text; toast and sidebar values are stored unchanged. Some methods send the event after
 * the try block, so a partly filled object is still sent on a JSON error, while others send inside
 * the try and skip the event on failure. The methods keep no state, so they can be called in any
 * order.
 */
package com.bytedance.ug.sdk.luckydog.window.events;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogAppLog;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 窗口事件埋点
 */
public class WindowEventHelper {
    /**
     * 弹窗展示事件
     * @param showTime 展示开始时间，用于计算展示时长
     */
    public static void reportPopShow(long popId, String popName, String popKey, String enterFrom, long showTime, int isForce) {
        // The shown duration is derived from the given start time, so a showTime of 1000 with a
        // current time of 3500 records 2500 milliseconds.
        long showTimeOfPop = System.currentTimeMillis() - showTime;
        JSONObject eventJson = new JSONObject();
        // org.json removes the key when the value is null, so a null popKey or enterFrom leaves
        // that field out of the event.
        try {
            eventJson.put("pop_id", popId)
                    .put("pop_name", stripHtml(popName))
                    .put("pop_key", popKey)
                    .put("enter_from", enterFrom)
                    .put("show_time", showTimeOfPop)
                    .put("is_force", isForce);
        } catch (JSONException e) {
            LuckyDogLogger.e("WindowEventHelper", e.getLocalizedMessage(), e);
        }
        // This call sits outside the try block, so the event is still sent with whatever fields
        // were added before a failure.
        LuckyDogAppLog.onAppLogEvent("basic_pop_show", eventJson);
    }

    /**
     * Unlike reportPopShow, showTime here is recorded exactly as passed, with no subtraction from
     * the current time.
     */
    public static void reportPopClick(long popId, String popName, String buttonName, int showTime, String popKey) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("pop_id", popId)
                    .put("pop_name", stripHtml(popName))
                    .put("button_name", stripHtml(buttonName))
                    .put("show_time", showTime)
                    .put("pop_key", popKey);
        } catch (JSONException e) {
            LuckyDogLogger.e("WindowEventHelper", e.getLocalizedMessage(), e);
        }
        LuckyDogAppLog.onAppLogEvent("basic_pop_click", eventJson);
    }

    /**
     * WindowDataManager calls this when a type 1 message arrives, before the notification is
     * stored.
     */
    public static void reportFakePushReceive(long pushId, String pushName, String pushKey) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("push_id", pushId)
                    .put("push_name", stripHtml(pushName))
                    .put("push_key", pushKey);
        } catch (JSONException e) {
            LuckyDogLogger.e("WindowEventHelper", e.getLocalizedMessage(), e);
        }
        LuckyDogAppLog.onAppLogEvent("basic_fake_push_receive", eventJson);
    }

    /**
     * Builds the same three fields as the receive and click events; only the event name differs.
     */
    public static void reportFakePushShow(long pushId, String pushName, String pushKey) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("push_id", pushId)
                    .put("push_name", stripHtml(pushName))
                    .put("push_key", pushKey);
        } catch (JSONException e) {
            LuckyDogLogger.e("WindowEventHelper", e.getLocalizedMessage(), e);
        }
        LuckyDogAppLog.onAppLogEvent("basic_fake_push_show", eventJson);
    }

    public static void reportFakePushClick(long pushId, String pushName, String pushKey) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("push_id", pushId)
                    .put("push_name", stripHtml(pushName))
                    .put("push_key", pushKey);
        } catch (JSONException e) {
            LuckyDogLogger.e("WindowEventHelper", e.getLocalizedMessage(), e);
        }
        LuckyDogAppLog.onAppLogEvent("basic_fake_push_click", eventJson);
    }

    /**
     * LynxPopup重试埋点
     *
     * @param popId      弹窗id
     * @param popName    模板名称
     * @param popKey     模块key
     * @param errorCode  错误码
     */
    public static void reportRetryLynxPopup(long popId, String popName, String popKey, int errorCode) {
        // Sending happens inside the try block, so a failure at any step drops the whole event.
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("pop_id", popId);
            eventJson.put("pop_name", stripHtml(popName));
            eventJson.put("pop_key", popKey);
            eventJson.put("error_code", errorCode);
            LuckyDogAppLog.onAppLogEvent("luckydog_retry_lynxpopup", eventJson);
        } catch (Exception e) {
            LuckyDogLogger.e("WindowEventHelper", e.getLocalizedMessage(), e);
        }
    }

    /**
     * Null or empty input gives ""; otherwise markup is converted to its text, so "<b>Hi</b>"
     * becomes "Hi".
     */
    private static String stripHtml(String htmlText) {
        try {
            if (TextUtils.isEmpty(htmlText)) {
                return "";
            }
            return Html.fromHtml(htmlText).toString();
        } catch (Throwable throwable) {
            LuckyDogLogger.e("WindowEventHelper", throwable.getMessage(), throwable);
            return "";
        }
    }

    /**
     * 弹窗展示 入队埋点
     *
     * @param popId      弹窗ID
     * @param popName    模板名称 pop_name
     * @param popKey     弹窗唯一业务标识
     * @param enterFrom  入队来源标识
     */
    public static void reportPopEnqueue(long popId, String popName, String popKey, String enterFrom) {
        // Records when a popup joins the display queue; enterFrom marks the source of the enqueue.
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("pop_id", popId);
            eventJson.put("pop_name", stripHtml(popName));
            eventJson.put("pop_key", popKey);
            eventJson.put("enter_from", enterFrom);
            LuckyDogAppLog.onAppLogEvent("luckydog_pop_enqueue", eventJson);
        } catch (Exception e) {
            LuckyDogLogger.e("WindowEventHelper", e.getLocalizedMessage(), e);
        }
    }

    /**
     * 弹窗展示 出队埋点
     *
     * @param success      是否展示成功
     * @param reason       展示失败原因
     * @param popId        弹窗ID
     * @param popName      模板名称 pop_name
     * @param popKey       弹窗唯一业务标识
     * @param enterFrom    入队来源标识
     * @param reasonNumber 展示失败原因，数字
     * @param reasonStr    展示失败原因，文本
     */
    public static void reportPopDequeue(boolean success, String reason, long popId, String popName, String popKey, String enterFrom, int reasonNumber, String reasonStr) {
        try {
            JSONObject eventJson = new JSONObject();
            // The boolean is sent as 1 or 0 so the event carries a number instead of true or
            // false.
            eventJson.put("success", success ? 1 : 0);
            // The failure reason is sent both as the reason and reasonStr texts and as
            // reasonNumber; a null text field is left out.
            eventJson.put("reason", reason);
            eventJson.put("pop_id", popId);
            eventJson.put("pop_name", stripHtml(popName));
            eventJson.put("pop_key", popKey);
            eventJson.put("enter_from", enterFrom);
            eventJson.put("reason_number", reasonNumber);
            eventJson.put("reason_str", reasonStr);
            LuckyDogAppLog.onAppLogEvent("luckydog_pop_dequeue", eventJson);
        } catch (Exception e) {
            LuckyDogLogger.e("WindowEventHelper", e.getLocalizedMessage(), e);
        }
    }

    /**
     * Lynx 弹窗失败
     *
     * @param popId   弹窗ID
     * @param popName 模板名称 pop_name
     * @param popKey  弹窗唯一业务标识
     */
    public static void reportPopLynxFailure(long popId, String popName, String popKey) {
        // Carries only id, name and key, with no error detail.
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("pop_id", popId);
            eventJson.put("pop_name", stripHtml(popName));
            eventJson.put("pop_key", popKey);
            LuckyDogAppLog.onAppLogEvent("basic_pop_lynx_failure", eventJson);
        } catch (Exception e) {
            LuckyDogLogger.e("WindowEventHelper", e.getLocalizedMessage(), e);
        }
    }

    /**
     * 假push入队
     *
     * @param pushId push id
     * @param pushName push 名称
     * @param pushKey push key
     */
    public static void reportFakePushEnqueue(long pushId, String pushName, String pushKey) {
        // Like the other queue events, the send sits inside the try block, so a failure skips it
        // entirely.
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("push_id", pushId);
            eventJson.put("push_name", stripHtml(pushName));
            eventJson.put("push_key", pushKey);
            LuckyDogAppLog.onAppLogEvent("luckydog_fake_push_enqueue", eventJson);
        } catch (Exception e) {
            LuckyDogLogger.e("WindowEventHelper", e.getLocalizedMessage(), e);
        }
    }

    /**
     * 假push出队
     *
     * @param success  是否发送成功，1成功0失败
     * @param reason   发送失败原因
     * @param pushId   push id
     * @param pushName push 名称
     * @param pushKey  push key
     */
    public static void reportFakePushDequeue(boolean success, String reason, long pushId, String pushName, String pushKey) {
        // The success flag becomes 1 or 0, matching reportPopDequeue, and the push name is
        // stripped of markup.
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("success", success ? 1 : 0);
            eventJson.put("reason", reason);
            eventJson.put("push_id", pushId);
            eventJson.put("push_name", stripHtml(pushName));
            eventJson.put("push_key", pushKey);
            LuckyDogAppLog.onAppLogEvent("luckydog_fake_push_dequeue", eventJson);
        } catch (Exception e) {
            LuckyDogLogger.e("WindowEventHelper", e.getLocalizedMessage(), e);
        }
    }

    /**
     * 弹窗异常统计
     *
     * @param dialogName 弹窗名称
     */
    public static void reportDialogCrash(String dialogName, String errorMsg) {
        // The device API level is attached so that the error can be grouped by platform version.
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("dialog_name", dialogName)
                    .put("os_version", Build.VERSION.SDK_INT)
                    .put("error_msg", errorMsg);
            LuckyDogAppLog.onAppLogEvent("luckydog_dialog_crash", eventJson);
        } catch (JSONException e) {
            LuckyDogLogger.e("WindowEventHelper", e.getLocalizedMessage(), e);
        }
    }

    /**
     * toast 收到的消息事件
     *
     * @param toastName toast 名称
     */
    public static void reportToastReceive(String toastName, String toastKey) {
        // WindowDataManager calls this with the toast text as toastName, just before
        // reportToastShow.
        JSONObject eventJson = new JSONObject();
        try {
            // The toast name is stored as given, with no markup stripping, unlike the popup and
            // push names.
            eventJson.put("toast_key", toastKey)
                    .put("toast_name", toastName);
            LuckyDogAppLog.onAppLogEvent("luckydog_toast_receive", eventJson);
        } catch (JSONException e) {
            LuckyDogLogger.e("WindowEventHelper", e.getLocalizedMessage(), e);
        }
    }

    /**
     * toast 展示
     *
     * @param toastName toast 名称
     */
    public static void reportToastShow(String toastName, String toastKey) {
        // Receives the same arguments as reportToastReceive and is called right after it, before
        // the toast itself is displayed.
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("toast_key", toastKey)
                    .put("toast_name", toastName);
            LuckyDogAppLog.onAppLogEvent("luckydog_toast_show", eventJson);
        } catch (JSONException e) {
            LuckyDogLogger.e("WindowEventHelper", e.getLocalizedMessage(), e);
        }
    }

    /**
     * 侧边栏 收到的消息事件
     *
     * @param sidebarKey 侧边栏唯一标识
     */
    public static void reportTaskSidebarReceive(String sidebarKey) {
        // Records only the sidebar key; a null key leaves the event payload empty.
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("sidebar_key", sidebarKey);
            LuckyDogAppLog.onAppLogEvent("luckydog_task_sidebar_receive", eventJson);
        } catch (JSONException e) {
            LuckyDogLogger.e("WindowEventHelper", e.getLocalizedMessage(), e);
        }
    }

    /**
     * 侧边栏 展示结果事件
     *
     * @param sidebarKey 侧边栏唯一标识
     * @param success    是否展示成功
     * @param reason     展示失败原因
     */
    public static void reportTaskSidebarShow(String sidebarKey, boolean success, String reason) {
        // The success flag becomes 1 or 0; a null reason is left out of the event.
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("sidebar_key", sidebarKey)
                    .put("success", success ? 1 : 0)
                    .put("reason", reason);
            LuckyDogAppLog.onAppLogEvent("luckydog_task_sidebar_show", eventJson);
        } catch (JSONException e) {
            LuckyDogLogger.e("WindowEventHelper", e.getLocalizedMessage(), e);
        }
    }

    /**
     * 侧边栏 点击结果事件
     *
     * @param sidebarKey 侧边栏唯一标识
     */
    public static void reportTaskSidebarClick(String sidebarKey) {
        // Carries only the sidebar key, with the same payload shape as the receive event.
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("sidebar_key", sidebarKey);
            LuckyDogAppLog.onAppLogEvent("luckydog_task_sidebar_click", eventJson);
        } catch (JSONException e) {
            LuckyDogLogger.e("WindowEventHelper", e.getLocalizedMessage(), e);
        }
    }
}
