// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a pool of pre-rendered views of one bid.
package com.bytedance.ies.bullet.service.base

import android.content.Context
import android.net.Uri
import android.view.View
import com.bytedance.ies.bullet.service.base.api.IBulletService

interface IPoolService : IBulletService {
    fun preRender(schema: Uri, context: Context, duration: Long, callback: IPreRenderCallback)

    fun fetch(schema: Uri, openPreRender: Boolean, openReUse: Boolean, originView: View): CacheItem?
}
