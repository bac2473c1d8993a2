// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: what a page or popup is shown with.
package com.bytedance.ies.bullet.service.base.api

import android.os.Bundle

class UIShowConfig {
    var bundle: Bundle? = null
    var animationBundle: Bundle? = null
    var lifecycleListener: IBulletUILifecycleListener? = null
}
