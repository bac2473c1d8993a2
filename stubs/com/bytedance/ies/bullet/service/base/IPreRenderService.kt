// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: pre-renders a schema with a given operation and hands the view out later.
package com.bytedance.ies.bullet.service.base

import android.content.Context
import android.net.Uri
import android.view.View
import com.bytedance.ies.bullet.service.base.api.IBulletService

interface IPreRenderService : IBulletService {
    fun preRender(
        schema: Uri,
        context: Context,
        duration: Long,
        callback: IPreRenderCallback,
        operation: (String, (CacheItemStatus, CacheItem) -> Unit) -> Unit
    )

    fun fetch(schema: Uri, openPreRender: Boolean, openReUse: Boolean, originView: View): CacheItem?
}
