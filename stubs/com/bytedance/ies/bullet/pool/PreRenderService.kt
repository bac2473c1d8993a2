// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the process-wide pre-render service over a bid's pool; runs the operation it is given under the schema's view_cache_key (or the schema), keeps the rendered view in the pool for the duration, and hands it out through the pool's fetch.
package com.bytedance.ies.bullet.pool

import android.content.Context
import android.net.Uri
import android.view.View
import com.bytedance.ies.bullet.service.base.CacheItem
import com.bytedance.ies.bullet.service.base.CacheItemStatus
import com.bytedance.ies.bullet.service.base.IPreRenderCallback
import com.bytedance.ies.bullet.service.base.IPreRenderService
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import kotlin.jvm.functions.Function2

class PreRenderService(private val pool: PoolService) : BaseBulletService(), IPreRenderService {

    override fun preRender(
        schema: Uri,
        context: Context,
        duration: Long,
        callback: IPreRenderCallback,
        operation: (String, (CacheItemStatus, CacheItem) -> Unit) -> Unit
    ) {
        pool.printLog("pre-render $schema for $duration ms")
        pool.createKit()
        val key = if (schema.isHierarchical) schema.getQueryParameter("view_cache_key") else null
        pool.kit!!.preRender(key, schema, duration, callback, object : Function2<String, Function2<Boolean, CacheItem, Unit>, Unit> {
            override fun invoke(cacheKey: String, done: Function2<Boolean, CacheItem, Unit>) =
                operation(cacheKey) { status, item -> done.invoke(status == CacheItemStatus.SUCCESS, item) }
        })
    }

    override fun fetch(schema: Uri, openPreRender: Boolean, openReUse: Boolean, originView: View): CacheItem? =
        pool.fetch(schema, openPreRender, openReUse, originView)
}
