/*
 * Pre-renders a campaign page for a view cache. Invoking the object with a cache key builds a
 * container view, wraps it in a PRE_RENDER cache item under that key and starts loading the
 * schema. The callback receives the item once the load succeeds or fails.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.pool

import android.content.Context
import android.content.MutableContextWrapper
import android.net.Uri
import com.bytedance.ies.bullet.core.IBulletLifeCycle
import com.bytedance.ies.bullet.service.base.CacheItem
import com.bytedance.ies.bullet.service.base.CacheItemStatus
import com.bytedance.ies.bullet.service.base.CacheType
import com.bytedance.ies.bullet.service.base.IKitViewService
import com.ss.android.ugc.aweme.flowersdk.bullet.ui.CampaignBulletContainerView
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements a function type, so an instance can be passed wherever a (cacheKey, callback) lambda
 * is expected.
 */
class CampaignPreRenderOperation(
    private val context: Context,
    private val originSchema: Uri,
    private val bid: String,
) : (String, ((CacheItemStatus, CacheItem) -> Unit)) -> Unit {
    override fun invoke(
        cacheKey: String,
        callback: ((CacheItemStatus, CacheItem) -> Unit)
    ) {
        preRender(cacheKey, callback)
    }

    /**
     * 获取BulletView, 加载Schema
     */
    fun preRender(
        cacheKey: String,
        callback: ((CacheItemStatus, CacheItem) -> Unit)
    ) {
        // MutableContextWrapper lets the view's base context be replaced after creation through
        // setBaseContext.
        val bulletView = CampaignBulletContainerView(MutableContextWrapper(context)).apply {
            bind(bid)
        }
        // The item is built before loading starts, so both lifecycle callbacks hand over the same
        // object, with the schema given as both Uri arguments.
        val cacheItem = CacheItem(
            originSchema,
            originSchema,
            bulletView,
            CacheType.PRE_RENDER
        ).apply {
            this.cacheKey = cacheKey
        }
        bulletView.loadUri(originSchema, null, null, object : IBulletLifeCycle.Base() {
            // Only the first of success or failure reaches the callback, and any later event for
            // this load is dropped.
            private val invoked = AtomicBoolean(false)

            override fun onLoadUriSuccess(schema: Uri, view: IKitViewService?) {
                if (invoked.compareAndSet(false, true)) {
                    callback.invoke(CacheItemStatus.SUCCESS, cacheItem)
                }
            }

            override fun onLoadFail(schema: Uri, e: Throwable) {
                if (invoked.compareAndSet(false, true)) {
                    callback.invoke(CacheItemStatus.FAILED, cacheItem)
                }
            }
        })
    }
}
