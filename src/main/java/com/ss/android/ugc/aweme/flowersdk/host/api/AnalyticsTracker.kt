/*
 * Host module that records a named event with Bundle parameters and an optional context.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

import android.content.Context
import android.os.Bundle
import com.ss.android.ugc.aweme.flowersdk.host.NotNull

@NotNull
interface AnalyticsTracker : HostModule {

    fun track(eventName: String, params: Bundle, context: Context?)

}
