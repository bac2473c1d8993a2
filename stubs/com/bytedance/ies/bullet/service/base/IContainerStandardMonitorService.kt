// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: collects monitor fields per container session.
package com.bytedance.ies.bullet.service.base

import com.bytedance.ies.bullet.service.base.api.IBulletService

interface IContainerStandardMonitorService : IBulletService {
    fun collect(sessionId: String, field: String, value: Any)
}
