// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the service that hands the SDK its settings.
package com.bytedance.ies.bullet.service.base

import com.bytedance.ies.bullet.service.base.api.IBulletService

interface ISettingService : IBulletService {
    fun provideBulletSettings(): BulletSettings
}
