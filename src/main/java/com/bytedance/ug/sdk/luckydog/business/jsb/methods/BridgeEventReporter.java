/*
 * Builds JSON parameter objects for two shake-related analytics events, logs each at info level,
 * and passes it to LuckyDogAppLog.onAppLogEvent. The two static methods are independent and keep
 * no state.
 */
package com.bytedance.ug.sdk.luckydog.business.jsb.methods;

import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogAppLog;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeEventReporter {

    /**
     * Records a shake_action_trigger event. If a put throws, the error is logged and the event is
     * still sent with whatever keys were added before the failure.
     */
    public static void logShakeAction(String activityName, String locationResult, long locationTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("activity_name", activityName);
            jsonObject.put("location_result", locationResult);
            jsonObject.put("location_time_spend", locationTime);
            LuckyDogLogger.i("ShakeBridgeManager", "onShakeEvent() EventName = " + "shake_action_trigger" + "; params = " + jsonObject.toString());
        } catch (JSONException ex) {
            LuckyDogLogger.e("ShakeBridgeManager", ex.getLocalizedMessage());
        }
        LuckyDogAppLog.onAppLogEvent("shake_action_trigger", jsonObject);
    }

    /**
     * Records a luckydog_shake_bridge event with the business, bridge name and bridge type. As in
     * logShakeAction, a JSON failure does not stop the report.
     */
    public static void logShakeBridge(String businessName, String bridgeName, String bridgeType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("luckydog_business_name", businessName);
            jsonObject.put("luckydog_shake_bridge_name", bridgeName);
            jsonObject.put("luckydog_shake_bridge_type", bridgeType);
            LuckyDogLogger.i("ShakeBridgeManager", "onShakeEvent() EventName = " + "luckydog_shake_bridge" + "; params = " + jsonObject.toString());
        } catch (JSONException e) {
            LuckyDogLogger.e("ShakeBridgeManager", e.getLocalizedMessage());
        }
        LuckyDogAppLog.onAppLogEvent("luckydog_shake_bridge", jsonObject);
    }
}
