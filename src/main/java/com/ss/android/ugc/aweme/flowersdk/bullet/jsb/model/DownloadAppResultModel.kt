/*
 * Result type for downloadApp with no fields; toMap always returns a new empty map, so a success
 * sends no data.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model

import com.bytedance.ies.xbridge.model.results.XBaseResultModel

class DownloadAppResultModel : XBaseResultModel() {
    companion object {
        @JvmStatic
        fun toMap(data: DownloadAppResultModel): Map<String, Any>? {
            val resultMap = mutableMapOf<String, Any>()

            return resultMap
        }
    }
}
