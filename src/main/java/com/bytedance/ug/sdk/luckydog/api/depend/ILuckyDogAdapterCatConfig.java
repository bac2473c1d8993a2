/*
 * Host hooks that forward a named event with JSON params to a web page or a Lynx view, and report
 * the URL currently shown in an activity.
 */
package com.bytedance.ug.sdk.luckydog.api.depend;

import android.app.Activity;

import org.json.JSONObject;

public interface ILuckyDogAdapterCatConfig {
    void sendEventToLuckyCatWebView(String event, JSONObject params);

    void sendEventToLynxView(String event, JSONObject params);

    String getCurrentLuckyCatUrl(Activity activity);
}
