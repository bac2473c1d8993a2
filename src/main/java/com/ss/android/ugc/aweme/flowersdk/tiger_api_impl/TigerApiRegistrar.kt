/*
 * Logs an init message, then registers a new TigerFlowerApiImpl with UgServiceMgr under the
 * FlowerApiSetRequiredByTiger interface, so lookups of that interface reach this implementation.
 */
package com.ss.android.ugc.aweme.flowersdk.tiger_api_impl

import com.bytedance.ug.sdk.service.UgServiceMgr
import com.ss.android.ugc.aweme.flower_api_for_tiger.FlowerApiSetRequiredByTiger
import com.ss.android.ugc.aweme.flowersdk.host.impl.LogServiceImpl

object TigerApiRegistrar {

    fun register() {
        LogServiceImpl.info("TigerAbiProvider", "init() called")
        UgServiceMgr.set(
            FlowerApiSetRequiredByTiger::class.java,
            TigerFlowerApiImpl()
        )
    }
}
