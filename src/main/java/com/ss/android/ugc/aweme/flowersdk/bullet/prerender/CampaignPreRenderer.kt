/*
 * Acts as a function object that, given a cache key and a callback, renders one pooled view. It
 * builds a new CampaignBulletContainerView bound to the core provider and wraps it in a PRE_RENDER
 * CacheItem for the original schema. It then loads that schema and reports the outcome to the
 * callback together with the item. invoke only delegates to renderCacheItem.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.prerender

import android.content.Context
import android.content.MutableContextWrapper
import android.net.Uri
import com.bytedance.ies.bullet.core.IBulletCore
import com.bytedance.ies.bullet.core.IBulletLifeCycle
import com.bytedance.ies.bullet.service.base.CacheItem
import com.bytedance.ies.bullet.service.base.CacheType
import com.bytedance.ies.bullet.service.base.IContainerStandardMonitorService
import com.bytedance.ies.bullet.service.base.IKitViewService
import com.ss.android.ugc.aweme.flowersdk.bullet.ui.CampaignBulletContainerView
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.functions.Function2

class CampaignPreRenderer(
    private val context: Context,
    private val originSchema: Uri,
    private val coreProvider: IBulletCore.IBulletCoreProvider
) : Function2<String, Function2<Boolean, CacheItem, Unit>, Unit> {

    override fun invoke(cacheKey: String, callback: Function2<Boolean, CacheItem, Unit>) {
        renderCacheItem(cacheKey, callback)
    }

    fun renderCacheItem(cacheKey: String, callback: Function2<Boolean, CacheItem, Unit>) {
        // A MutableContextWrapper lets the view's base context be changed later through
        // setBaseContext.
        val targetView = CampaignBulletContainerView(MutableContextWrapper(context)).apply {
            bind(coreProvider)
        }
        // The original schema fills both of the item's first two schema arguments.
        val cacheItem = CacheItem(originSchema, originSchema, targetView, CacheType.PRE_RENDER).apply {
            this.cacheKey = cacheKey
        }
        // The monitor records the "scene" value only when the container already has a session id.
        targetView.bulletContext?.sessionId?.let {
            targetView.getService(IContainerStandardMonitorService::class.java)?.collect(it, "scene", "2")
        }
        targetView.loadUri(
            originSchema,
            null,
            null,
            object : IBulletLifeCycle.Base() {
                // The first success or failure event wins, so the callback runs at most once per
                // render. The cache item is passed even when loading fails.
                private val notified = AtomicBoolean(false)

                override fun onLoadUriSuccess(schema: Uri, kitView: IKitViewService?) {
                    if (notified.compareAndSet(false, true)) {
                        callback.invoke(true, cacheItem)
                    }
                }

                override fun onLoadFail(schema: Uri, e: Throwable) {
                    if (notified.compareAndSet(false, true)) {
                        callback.invoke(false, cacheItem)
                    }
                }
            }
        )
    }
}
