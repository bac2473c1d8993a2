// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: how a preload runs.
package com.bytedance.ies.bullet.service.base

class PreloadStrategy(
    var highPriority: Boolean = false
)
