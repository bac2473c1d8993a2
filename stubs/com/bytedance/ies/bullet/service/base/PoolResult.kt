// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: why a pool operation failed or succeeded.
package com.bytedance.ies.bullet.service.base

enum class PoolResult {
    SUCCESS,
    FAIL_RENDER,
    FAIL_NO_KIT,
    FAIL_EXPIRED
}
