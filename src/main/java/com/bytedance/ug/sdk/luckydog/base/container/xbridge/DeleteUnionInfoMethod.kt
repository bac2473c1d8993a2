/*
 * Asks the DeviceDialogManager singleton to drop the stored union info for the given activity_id.
 * It then replies with status 1, an empty JSON object and "success". Only a JSONException is
 * caught; it is logged and turned into a status-0 "fail" reply.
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

@XBridgeMethod(name = "luckycatDeleteUnionInfo", owner = "dev_beta")
class DeleteUnionInfoMethod : BaseLuckyDogXBridgeMethod() {
    /**
     * Same string as the annotation's name; the name getter returns it.
     */
    private val methodName = "luckycatDeleteUnionInfo"

    override val name: String
        get() = methodName

    override fun handle(params: XReadableMap, callback: LuckyDogXBridgeCallbackProxy, type: XBridgePlatformType) {
        LuckyDogLogger.i("LuckyDogXBridge", "LuckycatDeleteUnionInfo on call")

        // The id is read before the try block, so anything thrown by this read is not caught by
        // this handler.
        val activityId = params.optString("activity_id")
        try {
            val json = JSONObject()
            DeviceDialogManager.getInstance().deleteFromAppUnionInfo(activityId)

            callback.invoke(1, json, "success")
        } catch (e: JSONException) {
            LuckyDogLogger.e("LuckyDogXBridge", e.localizedMessage)
            callback.invoke(0, msg = "fail")
        }
    }

}
