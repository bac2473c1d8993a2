/*
 * Wraps each kind of bridge method in an adapter that implements the registry's IDLXBridgeMethod.
 * When the source also implements StatefulMethod, a stateful adapter is chosen so that release()
 * still reaches it. ReflectiveMethodFinder wraps its reflectively created methods through
 * wrapIdlXBridgeMethod.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.service

import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

/**
 * 统一的方法包装转换器
 * 将各种类型的BridgeMethod转换为IDLXBridgeMethod适配器
 */
object BridgeMethodConverter {
    
    /**
     * 包装IBridgeMethod为IDLXBridgeMethod适配器
     * @param method 要包装的方法
     * @return 包装后的IDLXBridgeMethod适配器
     */
    fun wrapBridgeMethod(method: IBridgeMethod): IDLXBridgeMethod {
        // The StatefulMethod check comes first. The same object is passed twice: once as the
        // release target and once as the method the base wrapper adapts.
        return when (method) {
            is StatefulMethod -> StatefulBridgeMethodWrapper(method, method)
            else -> BridgeMethodWrapper(method)
        }
    }
    
    /**
     * 包装XBridgeMethod为IDLXBridgeMethod适配器
     * @param method 要包装的方法
     * @return 包装后的IDLXBridgeMethod适配器
     */
    fun wrapXBridgeMethod(method: XBridgeMethod): IDLXBridgeMethod {
        // This follows the same dispatch: a stateful method gets the adapter that forwards
        // release(), and any other method gets the plain one.
        return when (method) {
            is StatefulMethod -> StatefulXBridgeMethodWrapper(method, method)
            else -> XBridgeMethodWrapper(method)
        }
    }
    
    /**
     * 包装IDLXBridgeMethod为IDLXBridgeMethod适配器
     * @param method 要包装的方法
     * @return 包装后的IDLXBridgeMethod适配器
     */
    fun wrapIdlXBridgeMethod(method: com.bytedance.ies.xbridge.IDLXBridgeMethod): IDLXBridgeMethod {
        // A stateful IDL method keeps its release() through the stateful adapter.
        return when (method) {
            is StatefulMethod -> StatefulIdlXBridgeMethodWrapper(method, method)
            else -> IdlXBridgeMethodWrapper(method)
        }
    }
}
