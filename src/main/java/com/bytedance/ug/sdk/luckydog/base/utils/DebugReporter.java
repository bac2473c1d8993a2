/*
 * Gates developer diagnostics behind the SDK's debug flag, so release builds do nothing. init
 * hands the context to the optional debug implementation, and the check and API-call methods
 * forward results to CheckToolSDK under the fixed tag "LuckyDog". The API-call methods add no
 * logic of their own and only delegate.
 */
package com.bytedance.ug.sdk.luckydog.base.utils;

import android.content.Context;

import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;
import com.bytedance.ug.sdk.luckydog.debug.api.ILuckyDogSDKDebugApi;
import com.bytedance.ug.sdk.luckydog.debug.api.manager.DependManager;
import com.bytedance.ug.sdk.tools.check.api.CheckToolSDK;

public class DebugReporter {
    public static void init(Context context) {
        // The debug implementation may not be present, so init is skipped both outside debug mode
        // and when DependManager returns null.
        if (LuckyDogSDKConfigManager.getInstance().isDebug()) {
            ILuckyDogSDKDebugApi debugApi = DependManager.getLuckyDogDebugImpl();
            if (debugApi != null) {
                debugApi.init(context);
            }
        }
    }

    public static void checkSuccess(String scene, String action, int code, String msg) {
        // The check key is scene and action joined by an underscore, so scene "popup" with action
        // "show" reports as "popup_show". The code argument is not forwarded here.
        if (LuckyDogSDKConfigManager.getInstance().isDebug()) {
            CheckToolSDK.checkSuccess("LuckyDog", scene + "_" + action, msg);
        }
    }

    public static void checkFailed(String scene, String action, int code, String msg) {
        // Failures are always reported with code -1, whatever code the caller passed.
        if (LuckyDogSDKConfigManager.getInstance().isDebug()) {
            CheckToolSDK.checkFailed("LuckyDog", scene + "_" + action, -1, msg);
        }
    }

    /**
     * 记录一次 API 调用
     */
    public static void onApiCalled(String tag, String api, int code, String msg) {
        checkSuccess(tag, api, code, msg);
    }

    /**
     * 记录一次 API 调用出错
     */
    public static void onApiError(String tag, String api, int code, String msg) {
        checkFailed(tag, api, code, msg);
    }
}
