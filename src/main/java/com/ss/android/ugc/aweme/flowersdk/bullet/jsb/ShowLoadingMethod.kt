/*
 * Shows the loading state of the Bullet container that hosts the page. It finds a
 * BulletContainerView through the context providers, calls dispatchShowLoading on it and reports a
 * default result. When no container is found, the call fails with code 0.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.model.params.XDefaultParamModel
import com.bytedance.ies.xbridge.model.results.XDefaultResultModel
import com.bytedance.ies.xbridge.ui.base.AbsXShowLoadingMethod
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod

@XBridgeMethod(biz = "flower", name = "campaign.showLoading")
class ShowLoadingMethod : AbsXShowLoadingMethod(), StatefulMethod {
    override val name: String = "campaign.showLoading"
    override val access: com.bytedance.ies.xbridge.XBridgeMethod.Access
        get() = Access.PRIVATE

    override fun handle(
        params: XDefaultParamModel,
        callback: AbsXShowLoadingMethod.XShowLoadingCallback,
        type: XBridgePlatformType
    ) {
        findBulletContainer()?.let {
            it.dispatchShowLoading()
            callback.onSuccess(XDefaultResultModel())
        } ?: callback.onFailure(0)
    }
    override fun release() {

    }
    /**
     * Tries provideContext for IBulletContainer first, then the nested ContextProviderFactory. The
     * as? cast turns a container that is not a BulletContainerView into null, which handle treats
     * as not found.
     */
    private fun findBulletContainer(): BulletContainerView? {
        val contextProviderFactory =
            contextProviderFactory?.provideInstance(ContextProviderFactory::class.java)
        val bulletContainerView: BulletContainerView? =
            ((provideContext(IBulletContainer::class.java)
                ?: contextProviderFactory?.provideInstance(IBulletContainer::class.java))
                    as? BulletContainerView)
        return bulletContainerView
    }
}
