/*
 * Builds one JSONObject of event parameters per call and hands it, with a fixed event name, to
 * LuckyDogAppLog.onAppLogEvent. Every method here sends through that same call. The methods are
 * static and share no state, so they can be called in any order. Flags go out either as 1/0 ints
 * or as raw booleans depending on the method. Some events stamp the time from TimeManager, while
 * others take it from the caller. A JSONException while building parameters is printed, and
 * whether the event still goes out depends on whether the send sits inside the try block.
 */
package com.bytedance.ug.sdk.luckydog.base.manager;

import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogSDKApiManager;
import com.bytedance.ug.sdk.luckydog.base.time.TimeManager;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogAppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 埋点统一入口
 */
public class LuckyDogEventHelper {

    /**
     * Reports the install upload result; for example reportInstallResult(false, 3) sends
     * {"success":0,"error_code":3} as luckydog_upload_install.
     */
    public static void reportInstallResult(boolean success, int errorCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("success", success ? 1 : 0)
                    .put("error_code", errorCode);
            // The send is inside the try, so if a put throws, the event is dropped rather than
            // sent half-filled.
            LuckyDogAppLog.onAppLogEvent("luckydog_upload_install", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as reportInstallResult plus from_clipboard, an int passed through unchanged.
     */
    public static void reportReackInstall(boolean success, int errorCode, int fromClipboard) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("success", success ? 1 : 0)
                    .put("error_code", errorCode)
                    .put("from_clipboard", fromClipboard);
            LuckyDogAppLog.onAppLogEvent("luckydog_upload_reack_install", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * msg goes in as given; with org.json a null value removes the key, so a null msg leaves msg
     * absent from the payload.
     */
    public static void reportAckAction(boolean success, int errNo, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("success", success ? 1 : 0)
                    .put("err_no", errNo)
                    .put("msg", msg);
            LuckyDogAppLog.onAppLogEvent("luckydog_upload_ack_action", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same keys as reportAckAction (success as 1/0, err_no, msg) under a different event name.
     */
    public static void reportHasAction(boolean success, int errNo, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("success", success ? 1 : 0)
                    .put("err_no", errNo)
                    .put("msg", msg);
            LuckyDogAppLog.onAppLogEvent("luckydog_upload_has_action", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tab消失
     */
    public static void sendTabDismissEvent(long actId) {
        JSONObject params = new JSONObject();
        try {
            // Both tab_id and time are stringified here, unlike the tab show, prepare and fail
            // events, which put tab_id as a number.
            params.put("tab_id", String.valueOf(actId)).put("time", String.valueOf(TimeManager.inst().getCurrentTimeStamp()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try, so the dismiss event is sent even if building params failed, carrying
        // whatever keys were added before the exception.
        LuckyDogAppLog.onAppLogEvent("luckydog_tab_dismiss", params);
    }

    /**
     * 展示Tips
     *
     */
    public static void sendTipsShowEvent(long actId, String resultType) {
        JSONObject params = new JSONObject();
        try {
            // time is read from TimeManager at the moment of the call, not supplied by the caller.
            params.put("tip_id", String.valueOf(actId)).put("result", resultType).put("time", String.valueOf(TimeManager.inst().getCurrentTimeStamp()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent regardless of a JSONException above, as in sendTabDismissEvent.
        LuckyDogAppLog.onAppLogEvent("luckydog_tip_show", params);
    }

    /**
     * Unlike sendTipsShowEvent, the timestamp comes from the caller, so the logged time can differ
     * from the moment of logging.
     */
    public static void sendTipsDismissEvent(long actId, long time) {
        JSONObject params = new JSONObject();
        try {
            params.put("tip_id", String.valueOf(actId)).put("time", String.valueOf(time));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LuckyDogAppLog.onAppLogEvent("luckydog_tip_dismiss", params);
    }

    public static void sendLottieShowEvent(long actId, String resultType, String errorType) {
        JSONObject params = new JSONObject();
        try {
            // lottie_id and time are stringified; result and error are passed through as given.
            params.put("lottie_id", String.valueOf(actId)).put("result", resultType).put("error", errorType).put("time", String.valueOf(TimeManager.inst().getCurrentTimeStamp()));
            // Sent only when every put succeeds, unlike the lottie dismiss event below.
            LuckyDogAppLog.onAppLogEvent("luckydog_lottie_show", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors sendTipsDismissEvent: the time is supplied by the caller, and the send below runs
     * even after a JSONException.
     */
    public static void sendLottieDismissEvent(long actId, long time) {
        JSONObject params = new JSONObject();
        try {
            params.put("lottie_id", String.valueOf(actId)).put("time", String.valueOf(time));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LuckyDogAppLog.onAppLogEvent("luckydog_lottie_dismiss", params);
    }

    public static void onTabPrepareShowEvent(long actId) {
        JSONObject params = new JSONObject();
        try {
            // tab_id is put as a long here, so the receiver sees a number rather than the string
            // used by the tab dismiss event.
            params.put("tab_id", actId);
            LuckyDogAppLog.onAppLogEvent("luckydog_tab_prepare_show", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到弹窗数据
     *
     * @param enterFrom 弹窗来源
     * @param isForce   1为必达弹窗
     */
    public static void sendPopupReceiveEvent(long popupId, String title, String popupKey, String enterFrom, int isForce) {
        JSONObject params = new JSONObject();
        try {
            // Each key is put separately; an exception on any put skips the remaining puts and the
            // send.
            params.put("popup_id", popupId);
            params.put("title", title);
            params.put("popup_key", popupKey);
            params.put("enter_from", enterFrom);
            params.put("is_force", isForce);
            LuckyDogAppLog.onAppLogEvent("luckydog_popup_receive", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹窗入队前被移除
     *
     * @param reason 移除原因
     */
    public static void popupRemoveBeforeEnqueueEvent(long popupId, String title, String popupKey, String reason) {
        JSONObject params = new JSONObject();
        try {
            params.put("popup_id", popupId);
            params.put("title", title);
            params.put("popup_key", popupKey);
            params.put("reason", reason);
            LuckyDogAppLog.onAppLogEvent("luckydog_popup_remove_before_enqueue", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void onTabShowEvent(long actId) {
        JSONObject params = new JSONObject();
        try {
            params.put("tab_id", actId);
            LuckyDogAppLog.onAppLogEvent("luckydog_tab_show", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void onTabFailEvent(long actId, String errorType) {
        JSONObject params = new JSONObject();
        try {
            // Mixes types: tab_id is a number while time is a string timestamp from TimeManager.
            params.put("tab_id", actId)
                    .put("fail_msg", errorType)
                    .put("time", String.valueOf(TimeManager.inst().getCurrentTimeStamp()));
            LuckyDogAppLog.onAppLogEvent("luckydog_tab_fail", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void onTabClickEvent() {
        // Carries no parameters; an empty JSONObject is passed so the logger still receives a
        // params object.
        LuckyDogAppLog.onAppLogEvent("luckydog_tab_click", new JSONObject());
    }

    public static void reportGeckoFetch(boolean isSuccess, String url_msg) {
        JSONObject params = new JSONObject();
        try {
            // success is encoded as 1/0 like the upload reports; url_msg is passed through.
            params.put("success", isSuccess ? 1 : 0)
                    .put("url_msg", url_msg);
            LuckyDogAppLog.onAppLogEvent("luckydog_gecko_fetch", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportConsumeTime(String functionName, long duration) {
        JSONObject params = new JSONObject();
        try {
            params.put("function_name", functionName)
                    .put("duration_ms", duration)
                    .put("isTrigger", LuckyDogSDKApiManager.getInstance().isTriggerLoadPlugin());
            LuckyDogAppLog.onAppLogEvent("luckydog_consume_time", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportAppSettings(boolean luckyDogSwitch) {
        JSONObject params = new JSONObject();
        try {
            // sdk_enabled is put as a raw boolean, not the 1/0 int used by the success fields.
            params.put("sdk_enabled", luckyDogSwitch);
            LuckyDogAppLog.onAppLogEvent("luckydog_app_settings", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 插件(business/adapter/window/container)按类名加载成功
     */
    public static void sendLuckyDogPluginLoadedEvent(String pluginName) {
        JSONObject params = new JSONObject();
        try {
            params.put("plugin_name", pluginName);
            // Sent only if the put succeeds.
            LuckyDogAppLog.onAppLogEvent("luckydog_plugin_loaded", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
