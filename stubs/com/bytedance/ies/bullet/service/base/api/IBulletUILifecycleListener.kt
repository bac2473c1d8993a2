// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: callbacks of a shown page or popup.
package com.bytedance.ies.bullet.service.base.api

import android.net.Uri

interface IBulletUILifecycleListener {
    fun onOpen(uri: Uri) {}
    fun onClose(uri: Uri) {}
}
