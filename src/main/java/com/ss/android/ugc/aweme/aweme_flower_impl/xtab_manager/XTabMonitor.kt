/*
 * Sends XTab badge events to APM under one service name: the initializer's success as "1" or "0",
 * and each badge show or hide together with its source.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.xtab_manager

import com.bytedance.apm.ApmAgent
import org.json.JSONObject

/**
 * 上报 XTab 管理状态
 *  status  初始化结果，或角标的展示(show)/隐藏(hide)
 *  from    上报来源，red_rain为红雨，card_collection为卡集齐
 */
object XTabMonitor {
    private const val SERVICE_NAME = "flower_integration_xtab_manager"

    fun reportStatus(status: Boolean) {
        val jsonObject = JSONObject()
        jsonObject.put("status", if (status) "1" else "0")
        // The status goes in the first JSON argument; the other two are passed empty.
        ApmAgent.monitorEvent(SERVICE_NAME, jsonObject, JSONObject(), JSONObject())
    }

    fun reportShow(from: String) {
        ApmAgent.monitorEvent(SERVICE_NAME, JSONObject().apply {
            put("status", "show")
            put("from", from)
        }, JSONObject(), JSONObject())
    }

    fun reportHide(from: String) {
        ApmAgent.monitorEvent(SERVICE_NAME, JSONObject().apply {
            put("status", "hide")
            put("from", from)
        }, JSONObject(), JSONObject())
    }
}
