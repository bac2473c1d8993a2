/*
 * Extends the campaign open bridge call with a memory check. When the memory service judges the
 * caller's memoryLevel to be low, it removes the current container's kit view and reports a
 * downgrade event. It then always hands the call to the parent handler. Calls with no host Context
 * or an empty schema fail with code 0 before any of this.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.bridge

import android.content.Context
import android.net.Uri
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignOpenMethod
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.specact.common.IFlowerMemoryService

/**
 * params：
 * schema:str
 * memoryLevel:str  内存级
 * enterFrom:str
 *
 * */

class CampaignOpenMemMethod : CampaignOpenMethod() {
    companion object {
        private const val logTag = "CampaignOpenMemMethod"
    }

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val context = provideContext(Context::class.java)
        val schema = optString(params, "schema")
        if (context == null || schema.isNullOrEmpty()) {
            onFailure(callback,0, "Context not provided in host or schema is empty")
            return
        }
        val memoryLevel = optString(params, "memoryLevel")
        val memoryService = ServiceManager.get().getService(IFlowerMemoryService::class.java)
        // The low-memory decision belongs to IFlowerMemoryService; this method passes memoryLevel
        // on exactly as given.
        val isLowMemory = memoryService.isLowMemoryInJsCall(memoryLevel)
        FlowerLogger.i(
            logTag,
            "js_call: memoryLevel=$memoryLevel, isLowMemory=$isLowMemory"
        )
        if(isLowMemory) {
            val containerContext = provideContext(ContextProviderFactory::class.java)
            // Runs before the parent handler is called.
            containerContext?.provideInstance(BulletContainerView::class.java)?.removeKitView()
            var enterFrom = optString(params, "enterFrom")
            if(enterFrom.isNullOrEmpty() && !schema.isNullOrEmpty()) {
                // A missing enterFrom falls back to the schema's enter_from query parameter, so a
                // schema ending in ?enter_from=feed gives feed; without that parameter it is an
                // empty string.
                enterFrom = Uri.parse(schema).getQueryParameter("enter_from") ?: ""
            }
            ServiceManager.get().getService(IFlowerMemoryService::class.java)
                .monitorDowngradeInJsCall(memoryLevel, enterFrom)
            FlowerLogger.i(logTag, "success monitor event, memoryLeval: $memoryLevel enterFrom: $enterFrom")
        }

        super.handle(params, callback, type)
    }

}
