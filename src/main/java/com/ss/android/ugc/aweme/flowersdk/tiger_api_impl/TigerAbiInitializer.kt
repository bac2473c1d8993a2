/*
 * Registers TigerFlowerApiImpl in UgServiceMgr as the FlowerApiSetRequiredByTiger implementation,
 * logging the call first.
 */
package com.ss.android.ugc.aweme.flowersdk.tiger_api_impl

import com.bytedance.ug.sdk.service.IUgService
import com.bytedance.ug.sdk.service.UgServiceMgr
import com.ss.android.ugc.aweme.flower_api_for_tiger.FlowerApiSetRequiredByTiger
import com.ss.android.ugc.aweme.flowersdk.host.log.HostLogger

object TigerAbiInitializer {

    fun init() {
        HostLogger.logDebug("TigerAbiProvider", "init() called")
        // Each call passes a newly constructed instance, cast to IUgService.
        UgServiceMgr.set(FlowerApiSetRequiredByTiger::class.java, TigerFlowerApiImpl() as IUgService)
    }
}
