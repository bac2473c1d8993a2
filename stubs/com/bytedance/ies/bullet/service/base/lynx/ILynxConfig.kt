// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the Lynx settings of the host.
package com.bytedance.ies.bullet.service.base.lynx

interface ILynxConfig {
    val templateCacheEnabled: Boolean
        get() = true
}
