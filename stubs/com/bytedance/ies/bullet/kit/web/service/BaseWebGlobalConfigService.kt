// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the web page settings of a bid: the constants a page gets.
package com.bytedance.ies.bullet.kit.web.service

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.api.IBulletService
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService

abstract class BaseWebGlobalConfigService : BaseBulletService(), IBulletService {
    open fun getConstants(providerFactory: ContextProviderFactory): Map<String, Any> = emptyMap()
}
