/*
 * Single exit for SDK events: the name and params go unchanged to LuckyDogAppLog.onAppLogEvent.
 */
package com.bytedance.ug.sdk.luckydog.base.utils;

import org.json.JSONObject;

/**
 * Reports an SDK event through the applog.
 */
public class LuckyDogEventReporter {

    private LuckyDogEventReporter() {
    }

    public static void report(String event, JSONObject params) {
        LuckyDogAppLog.onAppLogEvent(event, params);
    }
}
