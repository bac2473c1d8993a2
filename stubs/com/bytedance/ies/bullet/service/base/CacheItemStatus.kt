// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the outcome of a pre-render.
package com.bytedance.ies.bullet.service.base

enum class CacheItemStatus {
    SUCCESS,
    FAILED
}
