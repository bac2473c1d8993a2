// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: pool limits.
package com.bytedance.ies.bullet.service.base

interface IPoolConfig {
    val maxSize: Int
        get() = 4
}
