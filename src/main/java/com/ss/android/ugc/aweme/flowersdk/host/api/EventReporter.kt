/*
 * Host module that sends a named event with JSON parameters.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

import org.json.JSONObject

interface EventReporter : HostModule {

    fun sendEvent(eventName: String, params: JSONObject)

}
