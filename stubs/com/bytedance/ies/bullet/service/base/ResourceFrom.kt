// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: where a loaded resource came from.
package com.bytedance.ies.bullet.service.base

enum class ResourceFrom {
    GECKO,
    BUILTIN,
    CDN,
    LOCAL_FILE,
    PRELOAD
}
