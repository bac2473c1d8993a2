// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: how a pooled view was made.
package com.bytedance.ies.bullet.service.base

enum class CacheType {
    PRE_RENDER,
    REUSE
}
