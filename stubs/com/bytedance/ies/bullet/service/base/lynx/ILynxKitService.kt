// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the Lynx kit; tells its SDK version.
package com.bytedance.ies.bullet.service.base.lynx

import com.bytedance.ies.bullet.service.base.api.IBulletService

interface ILynxKitService : IBulletService {
    fun getSdkVersion(): String?
}
