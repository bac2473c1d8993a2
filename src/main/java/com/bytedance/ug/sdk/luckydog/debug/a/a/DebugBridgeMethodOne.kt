/*
 * Exposes the url check of ParamsChecker as a bridge call. It reads tag, url and filter from the
 * params, records a success or failure in the check tool under tag, and returns the missing names
 * to the caller.
 */
package com.bytedance.ug.sdk.luckydog.debug.a.a

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.BaseLuckyDogXBridgeMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.LuckyDogXBridgeCallbackProxy
import com.bytedance.ug.sdk.luckydog.debug.utils.ParamsChecker
import org.json.JSONArray
import org.json.JSONObject
import com.bytedance.ies.xbridge.optString

/**
 * Debug only: checks that a page's url carries the params named in filter; the result also goes
 * to the check tool under tag.
 */
@XBridgeMethod(name = "luckydogDebugCheckUrlParams", owner = "debug")
class DebugBridgeMethodOne : BaseLuckyDogXBridgeMethod() {
    override val name: String
        get() = "luckydogDebugCheckUrlParams"

    override fun handle(params: XReadableMap, callback: LuckyDogXBridgeCallbackProxy, type: XBridgePlatformType) {
        val tag = params.optString("tag")
        val url = params.optString("url")
        val filter = params.optString("filter")
        ParamsChecker.checkUrl(tag, url, filter)
        callback.invoke(1, JSONObject().put("missing", JSONArray(ParamsChecker.findMissing(url, filter))))
    }
}
