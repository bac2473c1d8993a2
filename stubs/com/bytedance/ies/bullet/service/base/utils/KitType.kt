// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the kit that renders a schema.
package com.bytedance.ies.bullet.service.base.utils

enum class KitType {
    LYNX,
    WEB,
    UNKNOWN
}
