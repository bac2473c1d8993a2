/*
 * Builds a BridgeResult; @JvmOverloads gives Java callers a two-argument form in which msg
 * defaults to an empty string.
 */
package com.bytedance.ug.sdk.luckydog.api.jsb.bridge

import com.bytedance.sdk.bridge.model.BridgeResult
import org.json.JSONObject

/**
 * 旧 JSB 的返回结果：code 1 成功，0 失败
 */
@JvmOverloads
fun getResult(code: Int, data: JSONObject?, msg: String? = ""): BridgeResult {
    return BridgeResult(code, data, msg)
}
