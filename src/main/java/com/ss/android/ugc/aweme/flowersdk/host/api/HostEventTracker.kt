/*
 * Required host contract whose one method receives a message string.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

import com.ss.android.ugc.aweme.flowersdk.host.RequiredService

@RequiredService
interface HostEventTracker: HostModule {
    fun showMessage(msg: String)
}
