// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: monitor settings of the host.
package com.bytedance.ies.bullet.service.base

class MonitorConfig(
    var bizTag: String = "",
    var enabled: Boolean = true
)
