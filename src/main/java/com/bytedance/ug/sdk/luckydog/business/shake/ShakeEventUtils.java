/*
 * Reports detected shake samples as an analytics event, with at most eleven reports per process
 * because the static counter is checked with `<= 10` before it is raised. `sendShakeEvent` builds
 * a JSON object of the detector settings and the samples, logs it, then hands it to
 * `LuckyDogAppLog`. `buildSampleJson` turns the sample list into a JSON string.
 */
package com.bytedance.ug.sdk.luckydog.business.shake;

import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogAppLog;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.business.shake.detect.ShakeSample;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class ShakeEventUtils {
    private static final String TAG = "ShakeEventUtils";
    private static int reportCount = 0;//已上报次数，超过 10 后不再上报

    public static void sendShakeEvent(List<ShakeSample> samplesDetected, String from, int ACC_THRESHOLD, long SAMPLE_INTERVAL, long minWindowNs, long maxWindowNs) {
        // Null or empty lists are ignored and do not use up any of the report count.
        if (samplesDetected != null && samplesDetected.size() > 0 && reportCount <= 10) {
            reportCount++;
            JSONObject logParams = new JSONObject();
            try {
                logParams.put("luckydog_business_name", from);
                logParams.put("luckydog_acc_threshold", ACC_THRESHOLD);
                // The incoming intervals are nanoseconds, and the double division by 1000
                // truncates them to whole milliseconds, for example 16,666,666 ns becomes 16 ms.
                logParams.put("luckydog_sample_interval_ms", SAMPLE_INTERVAL / 1000 / 1000);
                logParams.put("luckydog_min_window_size_ms", minWindowNs / 1000 / 1000);
                logParams.put("luckydog_max_window_size_ms", maxWindowNs / 1000 / 1000);
                logParams.put("luckydog_sample_size", samplesDetected.size());
                logParams.put("luckydog_sample_list", buildSampleJson(samplesDetected));
                LuckyDogLogger.i(TAG, "sendTokenCheckEvent() EventName = " + "luckydog_on_shake_sensor_date" + "; params = " + logParams.toString());
            } catch (Throwable t) {
                LuckyDogLogger.e(TAG, t.getMessage());
            }
            // This runs outside the try, so the event is still sent if a `put` throws, carrying
            // whatever fields were added before the failure.
            LuckyDogAppLog.onAppLogEvent("luckydog_on_shake_sensor_date", logParams);
        }
    }

    /**
     * Returns an empty string for a null or empty list, or if Gson fails.
     */
    private static String buildSampleJson(List<ShakeSample> samples) {
        if (samples != null && samples.size() > 0) {
            for (ShakeSample item : samples) {
                if (item != null) {
                    // Clearing each `next` link makes Gson write every sample flat, instead of
                    // following the chain and nesting later samples inside earlier ones.
                    item.setNext(null);
                }
            }
            try {
                return new Gson().toJson(samples);
            } catch (Throwable t) {
                LuckyDogLogger.e(TAG, t.getLocalizedMessage());
            }
        }
        return "";
    }
}
