/*
 * Turns the downloadApp bridge map into a DownloadAppParamModel; every string field is optional
 * and fromParams never returns null, so missing keys stay null rather than rejecting the request.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.params.XBaseParamModel
import com.bytedance.ies.xbridge.optString

class DownloadAppParamModel(
    var index: String?,
    val url: String?,
    val packageName: String?,
    val appName: String?,
    val appIcon: String?,
    val versionCode: Int
) : XBaseParamModel() {

    companion object {
        @JvmStatic
        fun fromParams(params: XReadableMap): DownloadAppParamModel? {
            // The index field is read from the "idx" key.
            val index = optString(params, "idx")
            val url = optString(params, "url")
            val packageName = optString(params, "packageName")
            val appName = optString(params, "appName")
            val appIcon = optString(params, "appIcon")
            var versionCode = 0
            try {
                val versionCodeStr = optString(params, "versionCode")
                // An absent or empty versionCode gives 0 without calling toInt; "12" gives 12.
                versionCode = if (versionCodeStr.isNullOrEmpty()) 0 else versionCodeStr.toInt()
            } catch (e: Exception) {
                // an unparsable versionCode keeps the default 0
            }
            return DownloadAppParamModel(
                index,
                url,
                packageName,
                appName,
                appIcon,
                versionCode
            )
        }
    }
}
