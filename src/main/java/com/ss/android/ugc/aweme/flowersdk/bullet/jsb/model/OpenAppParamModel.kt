/*
 * Parses the bridge map for an app-opening request into an OpenAppParamModel, rejecting the
 * request unless every string field is present. The boolean flag and the version code are optional
 * and fall back to false and 0.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.params.XBaseParamModel
import com.bytedance.ies.xbridge.optBoolean
import com.bytedance.ies.xbridge.optString

class OpenAppParamModel(
    /***
     * 需要打开应用的scheme
     */
    val openUrl: String,
    /***
     * 应用的下载地址
     */
    val downloadUrl: String,
    /***
     * 应用名称
     */
    val appName: String,
    /***
     * 应用的包名
     */
    val packageName: String,
    /***
     * 应用的icon
     */
    val appIcon: String,
    /***
     * 应用的版本号
     */
    val versionCode: Int,
    /***
     * 强制使用包名
     */
    val forceUsePackageName: Boolean
) : XBaseParamModel() {


    companion object {
        @JvmStatic
        fun fromParams(params: XReadableMap): OpenAppParamModel? {
            // Each of these five keys is required; the first one missing makes fromParams return
            // null. downloadUrl comes from the "url" key, not "downloadUrl".
            val openUrl = optString(params, "openUrl") ?: return null
            val downloadUrl = optString(params, "url") ?: return null
            val appName = optString(params, "appName") ?: return null
            val packageName = optString(params, "packageName") ?: return null
            val appIcon = optString(params, "appIcon") ?: return null
            val forceUsePackageName = optBoolean(params, "forceUsePackageName", false)
            var versionCode = 0
            try {
                val versionCodeStr = optString(params, "versionCode")
                // A missing or empty versionCode is 0 without reaching toInt; "7" yields 7, while
                // "7.0" throws and is caught.
                versionCode = if (versionCodeStr.isNullOrEmpty()) 0 else versionCodeStr.toInt()
            } catch (e: Exception) {
                // an unparsable versionCode keeps the default 0
            }
            return OpenAppParamModel(
                openUrl,
                downloadUrl,
                appName,
                packageName,
                appIcon,
                versionCode,
                forceUsePackageName
            )
        }
    }
}
