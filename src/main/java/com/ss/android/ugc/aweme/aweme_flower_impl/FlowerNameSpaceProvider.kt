/*
 * Reports the namespace given at construction to XBridge bridges; FlowerHostConfig passes "Flower"
 * for its bridge context.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.xbridge.api.INameSpaceProvider

class FlowerNameSpaceProvider(
    private val factory: ContextProviderFactory,
    private val nameSpace: String
) : INameSpaceProvider {
    override fun getNameSpace(): String {
        return nameSpace
    }
}
