/*
 * Exposes the schema check of ParamsChecker as a bridge call. It reads tag, schema and filter from
 * the params, records a success or failure in the check tool under tag, and returns the missing
 * names to the caller.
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
 * Debug only: checks that a schema carries the params named in filter; the result also goes to the
 * check tool under tag.
 */
@XBridgeMethod(name = "luckydogDebugCheckSchemaParams", owner = "debug")
class DebugBridgeMethodTwo : BaseLuckyDogXBridgeMethod() {
    override val name: String
        get() = "luckydogDebugCheckSchemaParams"

    override fun handle(params: XReadableMap, callback: LuckyDogXBridgeCallbackProxy, type: XBridgePlatformType) {
        val tag = params.optString("tag")
        val schema = params.optString("schema")
        val filter = params.optString("filter")
        // The record and the returned list come from two findMissing runs on the same inputs, so
        // they agree; the callback always has code 1, with an empty array when every name is
        // present.
        ParamsChecker.checkSchema(tag, schema, filter)
        callback.invoke(1, JSONObject().put("missing", JSONArray(ParamsChecker.findMissing(schema, filter))))
    }
}
