/*
 * Carries the getAppList answer and flattens it into the map sent back over the bridge.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model

import com.bytedance.ies.xbridge.model.results.XBaseResultModel

/***
 * 返回给H5的列表数据
 */
class AppListResultModel(
    /***
     * 已安装的app应用包名列表
     */
    val appList: List<String>?,
    /***
     * 已安装的app应用scheme列表
     */
    val schemaList: List<String>?
) : XBaseResultModel() {
    companion object {
        @JvmStatic
        fun toMap(data: AppListResultModel): Map<String, Any>? {
            // A null appList makes the whole result null; schemaList is optional. Example: appList
            // [a] with schemaList null gives a map holding only appList=[a].
            if (null != data.appList) {
                val resultMap = mutableMapOf<String, Any>()
                data.appList?.let {
                    resultMap["appList"] = it
                }
                data.schemaList?.let {
                    resultMap["schemaList"] = it
                }
                return resultMap
            }
            return null
        }
    }
}
