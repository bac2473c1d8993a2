/*
 * Contract of the plug-in sub-service that gives the server's clock.
 */
package com.ss.android.ugc.aweme.aweme_flower_api.time

import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginSubService

interface IFlowerTimeApi : IFlowerPluginSubService {
    /**
     * Server time in ms, or 0 when it is not known.
     */
    fun getServerTime(): Long
}
