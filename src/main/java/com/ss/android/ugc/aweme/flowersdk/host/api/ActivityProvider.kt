/*
 * Host module that gives the current activity, which may be null, and registers confirm/cancel
 * listeners.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

import android.app.Activity
import com.ss.android.ugc.aweme.flowersdk.host.NotNull

@NotNull
interface ActivityProvider : HostModule {

    val activity: Activity?

    fun addCallback(listener: ActionListener)

}
