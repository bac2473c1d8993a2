// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: starts the data prefetch of a schema.
package com.bytedance.ies.bullet.service.base

import android.net.Uri
import com.bytedance.ies.bullet.service.base.api.IBulletService

interface IPrefetchService : IBulletService {
    fun prefetchForRouter(schema: Uri)
}
