/*
 * A PoolService registered under the "campaign" bid that pre-renders campaign containers and
 * returns them later. preRender creates the kit and hands it a CampaignPreRenderer that builds and
 * loads each view. fetch takes a cached item from the kit and swaps its view into the position of
 * the caller's originView.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.prerender

import android.content.Context
import android.net.Uri
import android.view.View
import com.bytedance.ies.bullet.pool.PoolService
import com.bytedance.ies.bullet.pool.util.replaceView
import com.bytedance.ies.bullet.service.base.CacheItem
import com.bytedance.ies.bullet.service.base.IPoolConfig
import com.bytedance.ies.bullet.service.base.IPreRenderCallback
import com.bytedance.ies.bullet.service.schema.utils.getQueryParameterSafely

class CampaignPoolService(customConfig: IPoolConfig) : PoolService(customConfig) {

    override fun getBid(): String {
        return "campaign"
    }

    /**
     * If kit or coreProvider is still null after createKit, nothing is rendered and callback is
     * never invoked.
     */
    override fun preRender(schema: Uri, context: Context, duration: Long, callback: IPreRenderCallback) {
        printLog("start to preRender on schema: $schema, duration: $duration")
        this.createKit()
        val kit = this.kit
        val coreProvider = this.coreProvider
        // The view_cache_key query value is passed to kit.preRender as its first argument.
        val needReuse = schema.getQueryParameterSafely("view_cache_key")
        if (kit != null && coreProvider != null) {
            kit.preRender(
                needReuse,
                schema,
                duration,
                callback,
                CampaignPreRenderer(context, schema, coreProvider)
            )
        }
    }

    override fun fetch(schema: Uri, openPreRender: Boolean, openReUse: Boolean, originView: View): CacheItem? {
        printLog("start to fetch on schema: $schema, openPreRender: $openPreRender, openReUse: $openReUse")
        var item = this.kit?.fetch(schema, openPreRender, openReUse)
        // An item is returned only when its view actually replaced originView. Otherwise the
        // result is null and the caller keeps its own view.
        if (item == null || !item.view.replaceView(originView, openPreRender, openReUse)) {
            item = null
        } else {
            printLog("fetch pool cache item success on item: $item")
        }
        return item
    }
}
