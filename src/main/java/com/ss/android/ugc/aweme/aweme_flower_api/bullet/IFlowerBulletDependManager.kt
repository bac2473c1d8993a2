/*
 * Contract of the plug-in sub-service that collects extra props for flower Bullet pages and names
 * the bridge classes those pages need. The props come from fixed maps and from registered per-page
 * depends.
 */
package com.ss.android.ugc.aweme.aweme_flower_api.bullet

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.xbridge.XBridgeMethod
import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginSubService

/**
 * Props and bridges for flower Bullet pages.
 */
interface IFlowerBulletDependManager : IFlowerPluginSubService {

    /**
     * Gives props for one page, made from that page's ContextProviderFactory.
     */
    interface IGlobalPropsDepend {
        fun createExtraProps(providerFactory: ContextProviderFactory): Map<String, Any>
    }

    fun appendGlobalProps(globalProps: Map<String, Any>)

    fun addGlobalPropsDepend(depend: IGlobalPropsDepend)

    fun removeGlobalPropsDepend(depend: IGlobalPropsDepend)

    /**
     * The uri may be null, but the answer is always a map and never null.
     */
    fun getFlowerProps(uri: String?): Map<String, Any>

    fun getFlowerXBridges(): List<Class<out XBridgeMethod>>
}
