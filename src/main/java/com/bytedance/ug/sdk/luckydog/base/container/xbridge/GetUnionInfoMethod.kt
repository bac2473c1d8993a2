/*
 * Looks up union conflict info for activity_id through DeviceDialogManager and returns it to the
 * page. When a record exists, its from and current app ids and activity hashes are copied into the
 * reply under snake_case keys. When none exists, the reply is an empty object, still with status 1
 * and "success". Only a JSONException from building the reply becomes a logged status-0 "fail".
 */
package com.bytedance.ug.sdk.luckydog.base.container.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckydog.api.device.DeviceDialogManager
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.BaseLuckyDogXBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.LuckyDogXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import org.json.JSONException
import org.json.JSONObject

@XBridgeMethod(name = "luckycatGetUnionInfo", owner = "dev_beta")
class GetUnionInfoMethod : BaseLuckyDogXBridgeMethod() {

    private val methodName = "luckycatGetUnionInfo"

    override val name: String
        get() = methodName

    override fun handle(
        params: XReadableMap,
        callback: LuckyDogXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        LuckyDogLogger.i("LuckyDogXBridge", "LuckycatGetUnionInfo on call")

        // Read outside the try, so a failure here is not caught by this handler.
        val activityId = params.optString("activity_id")
        // 先读取重复信息
        try {
            val json = JSONObject()
            // A null result means no conflict is stored. It is not an error, so control still
            // reaches the success callback with an empty object.
            val result = DeviceDialogManager.getInstance().getFromAppUnionInfo(activityId)
            if (result != null) {
                json.put("from_app_id", result.fromAppId)
                json.put("from_act_hash", result.fromActHash)
                json.put("current_app_id", result.curAppId)
                json.put("current_act_hash", result.curActHash)
                LuckyDogLogger.i("LuckyDogXBridge", "LuckycatGetUnionInfo() 返回冲突信息 fromAid = ${result.fromAppId}")
            } else {
                LuckyDogLogger.i("LuckyDogXBridge", "LuckycatGetUnionInfo() 没有冲突信息")
            }
            callback.invoke(1, json, "success")
        } catch (e: JSONException) {
            LuckyDogLogger.e("LuckyDogXBridge", e.localizedMessage)
            callback.invoke(0, msg = "fail")
        }
    }
}
