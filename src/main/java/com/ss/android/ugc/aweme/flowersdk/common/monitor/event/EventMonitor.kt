package com.ss.android.ugc.aweme.flowersdk.common.monitor.event

import org.json.JSONObject

/**
 * Callers put the host's own fields in extra and fields this SDK adds (such as isFromPush) in
 * extraInfo; every argument after eventName defaults to a new empty JSONObject.
 */
interface EventMonitor {
    /**
     * 特殊参数放extraInfo里，例子:
     *
     * val params = JSONObject()
     * val extra = JSONObject()
     * val extraInfo = JSONObject()
     * params.put("test", "test")
     * extra.put("is_host", 1)   // 宿主的参数
     * extra.put("host_version_code", 1) // 宿主的参数
     * extraInfo.put("isFromPush", false) // FlowerSDK新增的参数
     * eventMonitor.monitorEvent(eventName,params,extra,extraInfo)
     */
    fun monitorEvent(
        eventName: String,
        params: JSONObject = JSONObject(),
        extra: JSONObject = JSONObject(),
        extraInfo: JSONObject = JSONObject()
    )
}
