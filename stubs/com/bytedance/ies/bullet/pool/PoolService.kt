// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the view pool of a bid: pre-renders schemas and hands the views out.
package com.bytedance.ies.bullet.pool

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import com.bytedance.ies.bullet.core.IBulletCore
import com.bytedance.ies.bullet.pool.util.replaceView
import com.bytedance.ies.bullet.service.base.CacheItem
import com.bytedance.ies.bullet.service.base.IPoolConfig
import com.bytedance.ies.bullet.service.base.IPoolService
import com.bytedance.ies.bullet.service.base.IPreRenderCallback
import com.bytedance.ies.bullet.service.base.PoolResult
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService

open class PoolService(val customConfig: IPoolConfig) : BaseBulletService(), IPoolService {
    var kit: PoolKit? = null
        protected set

    var coreProvider: IBulletCore.IBulletCoreProvider? = null

    fun printLog(msg: String) {
        Log.i("PoolService", "[$bid] $msg")
    }

    fun createKit() {
        if (kit == null) kit = PoolKit(bid, customConfig.maxSize)
    }

    /** Without a renderer of its own the pool can only report failure; subclasses render. */
    override fun preRender(schema: Uri, context: Context, duration: Long, callback: IPreRenderCallback) {
        callback.onFailed(PoolResult.FAIL_NO_KIT, "no renderer for $schema")
    }

    override fun fetch(schema: Uri, openPreRender: Boolean, openReUse: Boolean, originView: View): CacheItem? {
        val item = kit?.fetch(schema, openPreRender, openReUse) ?: return null
        return if (item.view.replaceView(originView, openPreRender, openReUse)) item else null
    }
}
