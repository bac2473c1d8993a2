// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a pre-rendered view kept in a pool with the schema it was made for.
package com.bytedance.ies.bullet.service.base

import android.net.Uri
import android.view.View

class CacheItem(
    val schema: Uri,
    val originSchema: Uri,
    val view: View,
    val cacheType: CacheType
) {
    var cacheKey: String? = null
    var expireTime: Long = Long.MAX_VALUE
    val createTime: Long = System.currentTimeMillis()

    fun isExpired(now: Long = System.currentTimeMillis()): Boolean = now > expireTime

    override fun toString(): String = "CacheItem(cacheKey=$cacheKey, schema=$schema, type=$cacheType)"
}
