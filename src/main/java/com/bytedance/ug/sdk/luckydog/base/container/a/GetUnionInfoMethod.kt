/*
 * Exposes the bridge call luckycatGetUnionInfo, which looks up the record DeviceDialogManager
 * keeps for an activity_id and returns its four fields to the caller as JSON. A missing record
 * still counts as success and returns an empty object. Only a JSONException while the object is
 * being filled turns the reply into code 0 with "failed".
 */
package com.bytedance.ug.sdk.luckydog.base.container.a

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.bytedance.ug.sdk.luckydog.api.device.DeviceDialogManager
import com.bytedance.ug.sdk.luckydog.api.jsb.bridge.getResult
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger

import org.json.JSONException
import org.json.JSONObject

class GetUnionInfoMethod {

    companion object

    /**
     * 获取联运信息（JSB方法的真正执行入口）
     */
    @BridgeMethod("luckycatGetUnionInfo")
    fun getUnionInfo(@BridgeContext bridgeContext: IBridgeContext?,
                     @BridgeParam("activity_id") activityId: String) {
        if (bridgeContext != null) {
            var jsonObject: JSONObject
            try {
                jsonObject = JSONObject()
                val unionInfo = DeviceDialogManager.getInstance().getFromAppUnionInfo(activityId)
                // When a record exists, its from/current app id and act hash become from_app_id,
                // from_act_hash, current_app_id and current_act_hash. Otherwise the object stays
                // empty and only a log line is written.
                unionInfo?.let {
                    jsonObject.put("from_app_id", it.fromAppId)
                    jsonObject.put("from_act_hash", it.fromActHash)
                    jsonObject.put("current_app_id", it.curAppId)
                    jsonObject.put("current_act_hash", it.curActHash)
                    LuckyDogLogger.i("LuckycatGetUnionInfoModule", "getUnionInfo() 返回冲突信息 fromAid = ${it.fromAppId}")
                } ?: let {
                    LuckyDogLogger.i("LuckycatGetUnionInfoModule", "LuckycatGetUnionInfo() 没有冲突信息")
                }
                bridgeContext.callback(getResult(1, jsonObject, "success"))
            } catch (e: JSONException) {
                LuckyDogLogger.i("LuckycatGetUnionInfoModule", e.localizedMessage)
                bridgeContext.callback(getResult(0, null, "failed"))
            }
        }
    }
}
