/*
 * Exposes the bridge call luckycatDeleteUnionInfo, which passes the activity_id to
 * DeviceDialogManager for deletion and then answers with code 1 and "success".
 */
package com.bytedance.ug.sdk.luckydog.base.container.a

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.bytedance.ug.sdk.luckydog.api.device.DeviceDialogManager
import com.bytedance.ug.sdk.luckydog.api.jsb.bridge.getResult

class DeleteUnionInfoMethod {

    companion object

    /**
     * 删除联运信息（JSB方法的真正执行入口）
     */
    @BridgeMethod("luckycatDeleteUnionInfo")
    fun deleteUnionInfo(@BridgeContext bridgeContext: IBridgeContext?,
                        @BridgeParam("activity_id") activityId: String) {
        // With a null context, the deletion and the callback are both skipped.
        if (bridgeContext != null) {
            DeviceDialogManager.getInstance().deleteFromAppUnionInfo(activityId)
            bridgeContext.callback(getResult(1, null, "success"))
        }
    }
}
