/*
 * Turns three faults of the server-time sync into an info log line and one shared applog event,
 * told apart by its type field: server_time_invalid, calibrate_failed or time_jump. Every event
 * goes through report with type, reason and diff, and diff is zero where a fault has no
 * difference.
 */
package com.bytedance.ug.sdk.luckydog.base.time;

import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogEventReporter;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs and reports the faults of the server-time sync.
 */
public class TimeSyncMonitor {

    private static final String TAG = "TimeSyncMonitor";
    private static final String EVENT = "luckydog_time_sync_monitor";

    private TimeSyncMonitor() {
    }

    public static void onServerTimeInvalid() {
        LuckyDogLogger.i(TAG, "onServerTimeInvalid");
        // With a null reason, JSONObject.put removes the key, so this event carries no reason
        // field.
        report("server_time_invalid", null, 0);
    }

    public static void onCalibrateFailed(String reason) {
        LuckyDogLogger.i(TAG, "onCalibrateFailed: " + reason);
        report("calibrate_failed", reason, 0);
    }

    public static void onTimeJump(long lastCalculateTime, long intervalDiff) {
        LuckyDogLogger.i(TAG, "onTimeJump: lastCalculateTime = " + lastCalculateTime + ", intervalDiff = " + intervalDiff);
        // The last calculation time goes into reason as text and the difference into diff, e.g.
        // onTimeJump(1000, 250) sends reason "1000" and diff 250.
        report("time_jump", String.valueOf(lastCalculateTime), intervalDiff);
    }

    private static void report(String type, String reason, long diff) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("reason", reason);
            params.put("diff", diff);
        } catch (JSONException e) {
            LuckyDogLogger.e(TAG, e.toString());
        }
        LuckyDogEventReporter.report(EVENT, params);
    }
}
