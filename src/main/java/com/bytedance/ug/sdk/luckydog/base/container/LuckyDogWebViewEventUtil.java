/*
 * Delivers named events with JSON payloads to web, Lynx and Bullet containers. The web and Lynx
 * senders make sure the config manager is called on the main thread: they call it directly when
 * already there, and otherwise post the call to a main-thread handler. The Lynx sender wraps the
 * payload in the envelope built by getLynxOnEventResult. It also passes the raw payload to a
 * registered container service. The Bullet sender skips the main thread and instead enqueues a
 * timestamped xbridge Event on the EventCenter.
 */
package com.bytedance.ug.sdk.luckydog.base.container;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ies.xbridge.event.Event;
import com.bytedance.ies.xbridge.event.EventCenter;
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager;
import com.bytedance.ug.sdk.luckydog.service.ILuckyDogContainerService;
import com.bytedance.ug.sdk.service.UgServiceMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckyDogWebViewEventUtil {
    private static final String TAG = "LuckyDogWebViewEventUtil";

    public static void sendEventToWebView(final String eventName, final JSONObject params) {
        LuckyDogLogger.i(TAG, "sendEventToWebView() on call; eventName = " + eventName + "; params = " + params);

        // When the caller is off the main thread, the posted call runs later, after this method
        // has returned, so callers cannot rely on delivery having happened.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LuckyDogSDKConfigManager.getInstance().sendEventToLuckyCatWebView(eventName, params);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LuckyDogSDKConfigManager.getInstance().sendEventToLuckyCatWebView(eventName, params);
                }
            });
        }
    }

    @Deprecated
    public static void sendEventToLynxView(final String eventName, final JSONObject params) {
        LuckyDogLogger.i(TAG, "sendEventToWebView() on call; eventName = " + eventName + "; params = " + params);

        if (Looper.myLooper() == Looper.getMainLooper()) {
            LuckyDogSDKConfigManager.getInstance().sendEventToLynxView(eventName, getLynxOnEventResult(params));
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LuckyDogSDKConfigManager.getInstance().sendEventToLynxView(eventName, getLynxOnEventResult(params));
                }
            });
        }

        // This runs on the caller's thread straight away, so the container service can get the raw
        // params before the posted, wrapped call above runs.
        ILuckyDogContainerService containerService = UgServiceMgr.get(ILuckyDogContainerService.class);
        if (containerService != null) {
            containerService.sendEventToLynxView(eventName, params);
        }
    }

    public static void sendEventToBulletContainer(String eventName, JSONObject params) {
        LuckyDogLogger.i(TAG, "sendEventToBulletContainer() on call; eventName = " + eventName + "; params = " + params);
        // A null or empty name drops the event silently, and nothing is enqueued.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // Null params produce an event whose data map is null, not an empty map.
        DefaultXReadableMapImpl dataMap = null;
        if (params != null) {
            dataMap = new DefaultXReadableMapImpl(params);
        }
        Event event = new Event(eventName, System.currentTimeMillis(), dataMap);
        EventCenter.enqueueEvent(event);
    }

    /**
     * Example: data {"a":1} becomes {"code":1,"from":"lynx","data":{"a":1},"msg":"success"}. With
     * null data, org.json's put removes the key, so "data" is left out. On a JSONException the
     * error is logged and the partly filled object is still returned.
     */
    public static JSONObject getLynxOnEventResult(JSONObject data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 1);
            jsonObject.put("from", "lynx");
            jsonObject.put("data", data);
            jsonObject.put("msg", "success");
        } catch (JSONException e) {
            LuckyDogLogger.e(TAG, e.getLocalizedMessage());
        }
        return jsonObject;
    }
}
