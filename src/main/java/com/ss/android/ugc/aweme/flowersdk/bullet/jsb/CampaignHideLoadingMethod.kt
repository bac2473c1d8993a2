/*
 * Handles campaign.hideLoading by finding the Bullet container that hosts the page and having it
 * dispatch its hide-loading event. Success means a BulletContainerView was found. Otherwise
 * failure code 0 is returned.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.model.params.XDefaultParamModel
import com.bytedance.ies.xbridge.model.results.XDefaultResultModel
import com.bytedance.ies.xbridge.ui.base.AbsXHideLoadingMethod
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod as XBridgeAnnotation
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod

@XBridgeAnnotation(name = "campaign.hideLoading",
    biz = "flower")
class CampaignHideLoadingMethod : AbsXHideLoadingMethod(), StatefulMethod {

    override val name: String = "campaign.hideLoading"

    override val access: XBridgeMethod.Access = XBridgeMethod.Access.PRIVATE

    override fun handle(params: XDefaultParamModel, callback: XHideLoadingCallback, type: XBridgePlatformType) {
        val containerView = findContainerView()
        if (containerView != null) {
            containerView.dispatchHideLoading()
            callback.onSuccess(XDefaultResultModel())
        } else {
            callback.onFailure(0)
        }
    }

    /**
     * Asks provideContext first, then the global ContextProviderFactory registered inside the
     * bridge's own factory. Only a BulletContainerView qualifies, so any other IBulletContainer,
     * or none, yields null and a failure in handle.
     */
    private fun findContainerView(): BulletContainerView? {
        val contextProviderFactory = contextProviderFactory
        val globalProvider = contextProviderFactory?.provideInstance(ContextProviderFactory::class.java)

        // The elvis falls through only when provideContext returns null. A non-null container of
        // another type is cast to null without trying the global provider.
        return (provideContext(IBulletContainer::class.java) ?: globalProvider?.provideInstance(IBulletContainer::class.java))
        as? BulletContainerView
    }

    override fun release() {

    }
}
