/*
 * Logs a start event, then hands the bind flow to LuckyDogApiConfigManager.bindDouyin. The page
 * gets its reply later through DouyinAuthCallback, not inside handle. The callback builds a JSON
 * result with status and error_msg, logs a result event with the same status, and invokes the
 * bridge callback with 1 on success or 0 on failure.
 */
package com.bytedance.ug.sdk.luckydog.base.container.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckydog.api.callback.IBindDouyinCallback
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.BaseLuckyDogXBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.LuckyDogXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogAppLog
import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogApiConfigManager
import org.json.JSONObject

/**
 * 唤起抖音授权JSBridge实现
 */
@XBridgeMethod(name = "luckycatTransToDouyinAuth", owner = "dev_gamma")
class TransToDouyinAuthMethod : BaseLuckyDogXBridgeMethod() {
    override val name: String
        get() = "luckycatTransToDouyinAuth"

    override fun handle(params: XReadableMap, callback: LuckyDogXBridgeCallbackProxy, type: XBridgePlatformType) {
        LuckyDogAppLog.onAppLogEvent("luckydog_start_bind_douyin", null)
        // handle returns without replying; the page gets its answer only when the bind call
        // reports back through this callback.
        LuckyDogApiConfigManager.bindDouyin(DouyinAuthCallback(callback))
    }

    class DouyinAuthCallback(private val callback: LuckyDogXBridgeCallbackProxy) : IBindDouyinCallback {
        override fun onSuccess() {
            val result = JSONObject()
            try {
                result.put("status", 1)
                result.put("error_msg", "")

                val log = JSONObject()
                log.put("status", 1)
                LuckyDogAppLog.onAppLogEvent("luckydog_bind_douyin_result", log)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The reply is sent even if building the JSON threw, because the catch only prints the
            // trace.
            callback.invoke(1, result)
        }

        override fun onFailed(errorCode: Int, errorMsg: String?) {
            val result = JSONObject()
            try {
                result.put("status", 0)
                // Both the code and the message go into error_msg. For example, code 3 with a null
                // message gives "errorCode:3, errMsg:null".
                result.put("error_msg", "errorCode:$errorCode, errMsg:$errorMsg")

                val log = JSONObject()
                log.put("status", 0)
                log.put("error_code", errorCode)
                LuckyDogAppLog.onAppLogEvent("luckydog_bind_douyin_result", log)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            callback.invoke(0, result)
        }
    }
}
