/*
 * Gathers environment details into one JSON object: PPE env, gecko channel, aid, channel, device
 * id, user id, act token and TimeManager's current timestamp. It logs the object and replies with
 * status 1. Most values come from LuckyDogApiConfigManager. ILuckyCatService from UgServiceMgr
 * serves as a fallback for aid and channel.
 */
package com.bytedance.ug.sdk.luckydog.base.container.xbridge

import com.bytedance.geckox.GeckoGlobalConfig
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.BaseLuckyDogXBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.LuckyDogXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogApiConfigManager
import com.bytedance.ug.sdk.luckydog.base.time.TimeManager
import com.bytedance.ug.sdk.luckydog.service.ILuckyCatService
import com.bytedance.ug.sdk.luckydog.tokenunion.helper.TokenUnionCompatibleHelper
import com.bytedance.ug.sdk.service.UgServiceMgr
import org.json.JSONObject

/**
 * jsbridge 获取app信息
 */
@XBridgeMethod(name = "luckycatGetEnvInfo", owner = "dev_alpha")
class LuckyGetEnvInfoMethod : BaseLuckyDogXBridgeMethod() {
    private val methodName = "luckycatGetEnvInfo"
    override fun handle(params: XReadableMap, callback: LuckyDogXBridgeCallbackProxy, type: XBridgePlatformType) {
        try {
            val json = JSONObject()
            json.put("ppe", LuckyDogApiConfigManager.ppeEvn ?: "unknown")
            json.put("geckoChannel", getGeckoChannel())
            val appInfo = LuckyDogApiConfigManager.getAppInfo()
            // A null or empty aid from the app info falls back to the service's aid, and then to
            // "" if the service is absent or has none. For example, appInfo.aid = "" with a
            // service aid of "1234" gives "1234".
            json.put("aid", appInfo?.aid?.takeIf{it.isNotEmpty()} ?: UgServiceMgr.get(ILuckyCatService::class.java)?.aid ?: "")
            json.put("channel", appInfo?.channel?.takeIf{it.isNotEmpty()} ?: UgServiceMgr.get(ILuckyCatService::class.java)?.channel ?: "")
            json.put("did", LuckyDogApiConfigManager.getDeviceId() ?: "unknown")
            // A logged-out user reports "un_login". A logged-in user whose id is null reports
            // "unknown".
            if (LuckyDogApiConfigManager.isLogin()) {
                json.put("uid", LuckyDogApiConfigManager.getUserId() ?: "unknown")
            } else {
                json.put("uid", "un_login")
            }
            json.put("actToken", TokenUnionCompatibleHelper.getInstance().actToken)
            val timestamp = TimeManager.inst().currentTimeStamp
            json.put("currentTimeValue", timestamp)
            LuckyDogLogger.d(TAG, json.toString())
            callback.invoke(1, json)
        } catch (t: Throwable) {
            throw t
        }
    }

    override val name: String
        get() = methodName

    /**
     * Starts from "local_test", so BOE, DEV and any unrecognised env all give "local_test". Only
     * PROD gives "online".
     */
    private fun getGeckoChannel(): String {
        var res = "local_test"
        val env = LuckyDogApiConfigManager.getGeckoEnvType()
        if (env == GeckoGlobalConfig.ENVType.BOE.getVal()) {
            res = "local_test"
        } else if (env == GeckoGlobalConfig.ENVType.DEV.getVal()) {
            res = "local_test"
        } else if (env == GeckoGlobalConfig.ENVType.PROD.getVal()) {
            res = "online"
        }
        return res

    }

    companion object {
        private const val TAG = "LuckyGetEnvInfoMethod"
    }
}
