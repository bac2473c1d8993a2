/*
 * Turns a JSON param object into a flat map of strings and sends it as a v3 event.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import com.ss.android.ugc.aweme.common.MobClickHelper
import com.ss.android.ugc.aweme.flowersdk.host.api.EventReporter
import org.json.JSONObject

/**
 * The flower sdk's events go to the host's event reporter; each JSON param is sent as a string.
 */
class EventReporterAdapter : EventReporter {

    override fun sendEvent(eventName: String, params: JSONObject) {
        val map = HashMap<String, String>()
        val keys = params.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Nested objects and arrays are sent as their JSON text, and numbers as digits:
            // {"n":1} sends n="1".
            map[key] = params.opt(key)?.toString() ?: ""
        }
        MobClickHelper.onEventV3(eventName, map)
    }
}
