// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: how a loaded resource is stored.
package com.bytedance.ies.bullet.service.base

enum class ResourceType {
    ASSET,
    DISK
}
