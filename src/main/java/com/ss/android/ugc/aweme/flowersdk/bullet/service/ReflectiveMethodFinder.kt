/*
 * Builds bridge methods on demand. loadMethod finds a creator class for the name, calls its
 * create(), gives the result the host's converted provider factory, and returns it wrapped as a
 * registry IDLXBridgeMethod.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.service

import android.util.Log
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.sdk.xbridge.cn.protocol.MethodFinder
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

class ReflectiveMethodFinder(
    private val providerFactory: ContextProviderFactory,
) : MethodFinder() {
    override val prefix: String = "xbridge2"

    /**
     * Any failure (no creator class, no create method, an exception inside create, or a result of
     * another type) is logged with the method name and yields null.
     */
    override fun loadMethod(methodName: String): IDLXBridgeMethod? {
        return try {
            val createClz = findCreatorClass(methodName) ?: return null
            val create = createClz.getDeclaredMethod("create")

            create.isAccessible = true

            // The null receiver requires create to be static. The cast throws, and so returns
            // null, if create builds some other type.
            val xBridgeMethod = create.invoke(null) as com.bytedance.ies.xbridge.IDLXBridgeMethod

            // Stateful and other methods alike get the converted host factory.
            xBridgeMethod.providerFactory = ProviderFactoryConverter.convertProviderFactory(providerFactory)

            BridgeMethodConverter.wrapIdlXBridgeMethod(xBridgeMethod)
        } catch (throwable: Throwable) {
            Log.e("XBridge2MethodFinder", "### Load method by reflect failed, method name: $methodName")
            null
        }
    }
}
