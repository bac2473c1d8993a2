// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the pre-rendered views of one pool, kept by cache key until they expire.
package com.bytedance.ies.bullet.pool

import android.net.Uri
import com.bytedance.ies.bullet.service.base.CacheItem
import com.bytedance.ies.bullet.service.base.IPreRenderCallback
import com.bytedance.ies.bullet.service.base.PoolResult
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.functions.Function2

class PoolKit(val bid: String, val maxSize: Int) {
    private val items = ConcurrentHashMap<String, CacheItem>()

    /**
     * Runs the renderer (a kotlin.jvm.functions.Function2, as the callers implement it)
     * under the key (the schema when none is given) and keeps the item for duration ms. */
    fun preRender(
        cacheKey: String?,
        schema: Uri,
        duration: Long,
        callback: IPreRenderCallback,
        renderer: Function2<String, Function2<Boolean, CacheItem, Unit>, Unit>
    ) {
        val key = if (cacheKey.isNullOrEmpty()) schema.toString() else cacheKey
        renderer.invoke(key, object : Function2<Boolean, CacheItem, Unit> {
            override fun invoke(success: Boolean, item: CacheItem) {
                if (success) {
                    item.cacheKey = key
                    item.expireTime = System.currentTimeMillis() + duration
                    trim()
                    items[key] = item
                    callback.onSuccess(key)
                } else {
                    callback.onFailed(PoolResult.FAIL_RENDER, "pre-render of $schema failed")
                }
            }
        })
    }

    /** Takes out the live item of the schema's view_cache_key (or the schema itself). */
    fun fetch(schema: Uri, openPreRender: Boolean, openReUse: Boolean): CacheItem? {
        if (!openPreRender && !openReUse) return null
        val key = (if (schema.isHierarchical) schema.getQueryParameter("view_cache_key") else null)
            ?: schema.toString()
        val item = items.remove(key) ?: return null
        return if (item.isExpired()) null else item
    }

    fun size(): Int = items.size

    fun clear() = items.clear()

    private fun trim() {
        val now = System.currentTimeMillis()
        items.entries.removeAll { it.value.isExpired(now) }
        while (items.size >= maxSize && items.isNotEmpty()) {
            val oldest = items.entries.minByOrNull { it.value.createTime } ?: break
            items.remove(oldest.key)
        }
    }
}
