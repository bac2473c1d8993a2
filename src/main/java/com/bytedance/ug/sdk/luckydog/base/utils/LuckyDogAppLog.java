/*
 * Sends analytics events to the reporter bound in LuckyDogSDKConfigManager and, when the SDK is in
 * debug mode, also prints them through LuckyDogLogger; two helpers build the video ad request and
 * result events.
 */
package com.bytedance.ug.sdk.luckydog.base.utils;

import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckyDogAppLog {

    private static final String TAG = "LuckyDogAppLog";

    public static void onAppLogEvent(String tag, JSONObject jsonObject) {
        // An Exception from the bound reporter is logged, not rethrown; if its message is null,
        // LuckyDogLogger drops the log as well.
        try {
            // 外部绑定LogEvent
            LuckyDogSDKConfigManager.getInstance().onAppLogEvent(tag, jsonObject);
            // 本地打印
            if (LuckyDogSDKConfigManager.getInstance().isDebug()) {
                printAppLogEvent(tag, jsonObject);
            }

        } catch (Exception e) {
            LuckyDogLogger.e(TAG, e.getMessage());
        }
    }

    private static void printAppLogEvent(String tag, JSONObject jsonObject) {
        if (tag == null) {
            return;
        }
        try {
            String jsonString = jsonObject == null ? "" : jsonObject.toString();
            LuckyDogLogger.d(TAG + "_event:" + tag, ", data: " + jsonString);
        } catch (Throwable e) {
            LuckyDogLogger.e(TAG, e.getMessage());
        }
    }

    public static void requestExcitingVideoAd(JSONObject jsonObject) {
        onAppLogEvent("ug_sdk_luckycat_exciting_video_ad_request", jsonObject);
    }

    public static void sendExcitingVideoAdRusult(boolean success, int rewardErrorCode, JSONObject jsonObject) {
        try {
            // The given object is modified in place, so the caller's JSONObject gains both result
            // fields; a null one is replaced by a new object.
            if (null == jsonObject) {
                jsonObject = new JSONObject();
            }
            jsonObject.put("luckycat_sdk_is_succ", success ? "succ" : "fail");
            jsonObject.put("luckycat_sdk_error_code", rewardErrorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onAppLogEvent("ug_sdk_luckycat_exciting_video_ad_result", jsonObject);
    }
}
