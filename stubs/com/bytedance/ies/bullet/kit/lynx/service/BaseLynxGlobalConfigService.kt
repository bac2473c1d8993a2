// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the Lynx page settings of a bid: behaviors, client delegate, lifecycle delegate and constants.
package com.bytedance.ies.bullet.kit.lynx.service

import com.bytedance.ies.bullet.core.IBulletLoadLifeCycle
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.api.IBulletService
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.ies.bullet.service.base.lynx.ILynxClientDelegate

abstract class BaseLynxGlobalConfigService : BaseBulletService(), IBulletService {
    open fun createBehaviors(providerFactory: ContextProviderFactory): MutableList<com.zenlafen.tasm.behavior.Behavior> =
        mutableListOf()

    open fun createGlobalClientDelegate(providerFactory: ContextProviderFactory): ILynxClientDelegate? = null

    open fun createKitViewLifecycleDelegate(providerFactory: ContextProviderFactory): IBulletLoadLifeCycle? = null

    open fun getConstants(providerFactory: ContextProviderFactory): Map<String, Any> = emptyMap()
}
