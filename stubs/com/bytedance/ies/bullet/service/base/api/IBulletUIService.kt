// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a service that shows a schema as a page or popup.
package com.bytedance.ies.bullet.service.base.api

import android.content.Context
import android.net.Uri

interface IBulletUIService : IBulletService {
    fun show(context: Context, uri: Uri, config: UIShowConfig): Boolean
}
