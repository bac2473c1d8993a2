/*
 * Result model with no fields, whose static converter ignores its argument and returns a new empty
 * mutable map.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model

import com.bytedance.ies.xbridge.model.results.XBaseResultModel
import kotlin.jvm.JvmStatic

class EmptyResultModel2: XBaseResultModel() {
    companion object {
        @JvmStatic
        fun toMap(data: EmptyResultModel2): Map<String?, Any?> {
            return mutableMapOf()
        }
    }
}
