// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: where a loader looks for a resource.
package com.bytedance.ies.bullet.service.base.resourceloader.config

enum class LoaderType {
    GECKO,
    BUILTIN,
    CDN
}
