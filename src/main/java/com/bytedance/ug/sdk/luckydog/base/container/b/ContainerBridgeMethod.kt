/*
 * Bridge method that answers with the names of every bridge class that ContainerBridgeRegistry
 * returns, in the order it returns them.
 */
package com.bytedance.ug.sdk.luckydog.base.container.b

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.BaseLuckyDogXBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.LuckyDogXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckydog.base.container.ContainerBridgeRegistry
import org.json.JSONArray
import org.json.JSONObject

/**
 * Debug only: the names of the bridges LuckyDog hands the container.
 */
@XBridgeMethod(name = "luckydogDebugGetContainerBridges", owner = "debug")
class ContainerBridgeMethod : BaseLuckyDogXBridgeMethod() {
    override val name: String
        get() = "luckydogDebugGetContainerBridges"

    override fun handle(params: XReadableMap, callback: LuckyDogXBridgeCallbackProxy, type: XBridgePlatformType) {
        val names = JSONArray()
        ContainerBridgeRegistry.getXBridgeMethods().forEach { clazz ->
            val bridgeName = clazz.getAnnotation(XBridgeMethod::class.java)?.name ?: clazz.simpleName
            names.put(bridgeName)
        }
        // Answers with code 1 and data {"bridges": [...]}; an empty registry gives an empty array.
        callback.invoke(1, JSONObject().put("bridges", names))
    }
}
