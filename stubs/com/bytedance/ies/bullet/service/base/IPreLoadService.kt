// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: preloads a page's resources and keeps them by key.
package com.bytedance.ies.bullet.service.base

import com.bytedance.ies.bullet.service.base.api.IBulletService

interface IPreLoadService : IBulletService {
    fun preload(config: PreloadConfig, strategy: PreloadStrategy, callback: (Boolean, String?) -> Unit)

    fun getCache(key: String, type: Int): Any?
}
