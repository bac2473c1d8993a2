/*
 * Logs one response that lacked a server time and sends it as the applog event
 * luckydog_server_time_missing, with the url, env and log id as its fields.
 */
package com.bytedance.ug.sdk.luckydog.base.time;

import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogEventReporter;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a LuckyDog response that came without a server timestamp.
 */
public class TimeReporter {

    private static final String TAG = "TimeReporter";

    private TimeReporter() {
    }

    public static void report(String url, String bdnEnv, String logId) {
        LuckyDogLogger.i(TAG, "no server time, url = " + url + ", env = " + bdnEnv + ", logId = " + logId);
        JSONObject params = new JSONObject();
        // A failing put is only logged, so the event is still sent with the fields added before
        // the failure.
        try {
            params.put("url", url);
            params.put("bdn_env", bdnEnv);
            params.put("log_id", logId);
        } catch (JSONException e) {
            LuckyDogLogger.e(TAG, e.toString());
        }
        LuckyDogEventReporter.report("luckydog_server_time_missing", params);
    }
}
