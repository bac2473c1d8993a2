/*
 * Funnels every bridge reply through one point: the Map invoke logs each entry in debug builds,
 * then forwards the map unchanged to the wrapped callback. The other two methods turn a code, JSON
 * data and message into that map and pass it back through the Map invoke.
 */
package com.bytedance.ug.sdk.luckydog.base.container.xbridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogSDKConfigManager
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import org.json.JSONObject

class LuckyDogXBridgeCallbackProxy constructor(private val callback: XBridgeMethod.Callback) :
    XBridgeMethod.Callback {

    override fun invoke(data: Map<String, Any?>) {
        when {
            LuckyDogSDKConfigManager.getInstance().isDebug() -> {
                data.forEach {
                    LuckyDogLogger.d("LuckycatXBridge", "key: ${it.key} value : ${it.value}")
                }
            }
        }
        callback.invoke(data)
    }

    /**
     * Builds the result map with XBridgeResultBuilder and sends it through this.invoke, so the
     * debug logging also applies here.
     */
    fun respond(
        code: Int,
        data: JSONObject = JSONObject(),
        message: String = ""
    ) {
        val result = XBridgeResultBuilder.build(code, data, message)
        this.invoke(result)
    }

    fun invoke(
        code: Int,
        data: JSONObject = JSONObject(),
        msg: String = ""
    ) {
        respond(code, data, msg)
    }
}
