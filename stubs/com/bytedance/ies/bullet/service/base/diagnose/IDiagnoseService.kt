// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: hands out the diagnosis record of a session.
package com.bytedance.ies.bullet.service.base.diagnose

import com.bytedance.ies.bullet.service.base.api.IBulletService

interface IDiagnoseService : IBulletService {
    fun with(sessionId: String): DiagnoseSession = DiagnoseSession(sessionId)
}
