/*
 * Handles the bridge call "campaign.open". It first checks for a host Context and a non-empty
 * schema. It then asks IFlowerMemoryService whether the page's memoryLevel counts as low memory.
 * If it does, it removes the kit view of the hosting Bullet container, records a downgrade event
 * with the memory level and entry source, and shows a debug-only toast. The open itself is always
 * delegated to CampaignOpenMethod2.handle, and only after this memory step has run.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.bridges

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.bytedance.common.utility.UIUtils
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.bytedance.ies.ugc.appcontext.AppMonitor
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.ss.android.ugc.aweme.debug.DebugConfig
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignOpenMethod2
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.specact.common.IFlowerMemoryService
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2

@XBridgeMethod(biz = "flower", name = "campaign.open")
class CampaignOpenMethod: CampaignOpenMethod2(), StatefulMethod {

    override fun handle(params: XReadableMap, callback: com.bytedance.ies.xbridge.XBridgeMethod.Callback, type: XBridgePlatformType) {
        val ctx = provideContext(Context::class.java)
        val schema = params.optString("schema")
        // Either check failing returns code -3 without calling super.handle, so nothing is opened.
        if (ctx == null || TextUtils.isEmpty(schema)) {
            onFailure(callback, -3, "Context not provided in host or schema is empty")
            return
        }

        // 降级处理
        val memoryLevel = params.optString("memoryLevel")
        ServiceManager.get().getService(IFlowerMemoryService::class.java).let {
            val isLowMemory = it.isLowMemoryInJsCall(memoryLevel)
            FlowerLogger2.info("CampaignOpenMemMethod", "js_call: memoryLevel=$memoryLevel, isLowMemory=$isLowMemory")
            if (isLowMemory) {
                (provideContext(ContextProviderFactory::class.java) as ContextProviderFactory?)?.run {
                    val bulletContainerView = provideInstance(BulletContainerView::class.java) as BulletContainerView?
                    bulletContainerView?.removeKitView()
                }

                var enterFrom = params.optString("enterFrom")
                // An explicit enterFrom param takes priority. Otherwise the schema's enter_from
                // query parameter is used, or "" if it is absent. For example, a schema with query
                // enter_from=feed and no enterFrom param gives "feed".
                if (enterFrom.isNullOrEmpty() && !schema.isNullOrEmpty()) {
                    enterFrom = Uri.parse(schema).getQueryParameter("enter_from") ?: ""
                }

                ServiceManager.get().getService(IFlowerMemoryService::class.java).monitorDowngradeInJsCall(memoryLevel, enterFrom)

                FlowerLogger2.info("CampaignOpenMemMethod", "success monitor event, memoryLeval: $memoryLevel enterFrom: $enterFrom")

                showLowMemoryToast()
            }

        }



        // Runs whether or not memory was low, so the downgrade step never blocks the open.
        super.handle(params, callback, type)
    }

    private fun showLowMemoryToast() {
        // The toast appears only when DebugConfig is open, so release builds show nothing.
        if (DebugConfig.isOpen()) {
            UIUtils.displayToast(AppMonitor.getCurrentActivity() as Context?, "正在执行UG内存回收策略")
        }
    }
    override fun release() {

    }

    companion object
}
