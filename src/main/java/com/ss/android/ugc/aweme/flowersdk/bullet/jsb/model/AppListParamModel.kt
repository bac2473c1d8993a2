/*
 * Builds the getAppList request model from the bridge map by reading its appList array into
 * AppInfo2 entries.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.params.XBaseParamModel
import com.bytedance.ies.xbridge.optArray
import com.bytedance.ies.xbridge.optString

class AppListParamModel : XBaseParamModel() {

    var apps: List<AppInfo2>? = null

    class AppInfo2(val name: String, val packageName: String, val schema: String?)

    companion object {

        @JvmStatic
        fun fromParams(params: XReadableMap): AppListParamModel? {
            // A missing appList returns null; an empty array gives an empty apps list.
            val appList = optArray(params, "appList") ?: return null

            val model = AppListParamModel()
            val infos = mutableListOf<AppInfo2>()
            for (i in 0 until appList.size()) {
                // Entries that are not maps are skipped; a map without name or packageName makes
                // the !! throw, while schema is read from the "scheme" key and may be null.
                val item = appList.getMap(i) ?: continue
                val info = AppInfo2(
                    optString(item,"name")!!,
                    optString(item,"packageName")!!,
                    optString(item,"scheme")
                )
                infos.add(info)
            }
            model.apps = infos

            return model
        }
    }
}
