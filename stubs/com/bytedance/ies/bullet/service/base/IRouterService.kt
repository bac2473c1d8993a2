// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: opens a schema and closes a container by id.
package com.bytedance.ies.bullet.service.base

import android.content.Context
import android.net.Uri
import com.bytedance.ies.bullet.service.base.api.IBulletService
import com.bytedance.ies.bullet.service.base.router.config.RouterCloseConfig
import com.bytedance.ies.bullet.service.base.router.config.RouterOpenConfig

interface IRouterService : IBulletService {
    fun open(context: Context, uri: Uri, config: RouterOpenConfig): Boolean

    fun close(containerId: String, config: RouterCloseConfig): Boolean
}
