/*
 * A fieldless result whose toMap always returns a new, empty mutable map.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model

class EmptyResultModel {
    companion object {
        @JvmStatic
        fun toMap(data: EmptyResultModel): Map<String, Any>? {
            val resultMap = mutableMapOf<String, Any>()

            return resultMap
        }
    }
}
