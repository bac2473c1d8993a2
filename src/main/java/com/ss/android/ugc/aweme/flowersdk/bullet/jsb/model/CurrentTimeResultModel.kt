/*
 * Wraps a timestamp and emits it under the key ts.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model

import com.bytedance.ies.xbridge.model.results.XBaseResultModel
import kotlin.math.roundToInt

/***
 * jsb返回的结果
 * @param timestamp 时间戳
 */
class CurrentTimeResultModel(val timestamp: Double) : XBaseResultModel() {

    companion object {
        @JvmStatic
        fun toMap(data: CurrentTimeResultModel): Map<String, Any>? {
            val resultMap = mutableMapOf<String, Any>()
            // roundToInt rounds to the nearest Int, so 12.5 becomes 13; NaN throws and
            // out-of-range values clamp to the Int limits.
            resultMap["ts"] = data.timestamp.roundToInt()
            return resultMap
        }
    }
}
