/*
 * Result model carrying one integer, whose static converter puts it under the "teenMode" key of a
 * new mutable map.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model

import com.bytedance.ies.xbridge.model.results.XBaseResultModel
import kotlin.jvm.JvmStatic

class TeenModeResult(val teenMode: Int) : XBaseResultModel() {

    companion object {

        @JvmStatic
        fun toMap(data: TeenModeResult): Map<String?, Any?> {
            val result = mutableMapOf<String?, Any?>()
            result["teenMode"] = data.teenMode
            return result
        }
    }
}
