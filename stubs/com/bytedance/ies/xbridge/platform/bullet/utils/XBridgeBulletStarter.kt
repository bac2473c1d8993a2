// Stand-in for XBridge's Bullet starter (com.bytedance.ies.xbridge.platform.bullet.utils), which no registry serves: gives the methods registered in a namespace to the Bullet container as its bridge methods. Each is a dynamic proxy of the container's bridge interface: the name and access come from the method, release() releases it, and any other call that carries the page's parameters (a JSONObject, Map or XReadableMap) and a callback runs the method through XBridge.handle and hands the answer to that callback.
package com.bytedance.ies.xbridge.platform.bullet.utils

import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XBridgeMethodBase
import com.bytedance.ies.xbridge.model.collections.defaultimpl.DefaultXReadableMapImpl
import com.bytedance.ies.xbridge.model.collections.defaultimpl.XValues
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import org.json.JSONObject
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

object XBridgeBulletStarter {

    @JvmStatic
    fun registerXBridgeModuleDynamicBridge(
        contextProvider: XContextProviderFactory,
        providerFactory: com.bytedance.ies.bullet.core.model.context.ContextProviderFactory,
        namespace: String
    ): List<com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod> =
        bridgesOf(com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod::class.java, contextProvider, namespace)

    @JvmStatic
    fun registerXBridgeIDLModuleDynamicBridge(
        contextProvider: XContextProviderFactory,
        providerFactory: com.bytedance.ies.bullet.core.model.context.ContextProviderFactory,
        namespace: String
    ): List<com.bytedance.ies.bullet.service.base.bridge.IGenericBridgeMethod> {
        val out = ArrayList<com.bytedance.ies.bullet.service.base.bridge.IGenericBridgeMethod>()
        for (name in XBridge.getIDLMethodList(namespace).keys) {
            out.add(proxyOf(com.bytedance.ies.bullet.service.base.bridge.IGenericBridgeMethod::class.java, name, null, contextProvider, namespace))
        }
        return out
    }

    private fun <T> bridgesOf(type: Class<T>, contextProvider: XContextProviderFactory, namespace: String): List<T> {
        val out = ArrayList<T>()
        for (name in XBridge.getMethodList(namespace).keys) {
            val method = XBridge.createMethod(name, namespace, contextProvider) ?: continue
            out.add(proxyOf(type, name, method, contextProvider, namespace))
        }
        return out
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> proxyOf(
        type: Class<T>,
        name: String,
        method: XBridgeMethod?,
        contextProvider: XContextProviderFactory,
        namespace: String
    ): T = Proxy.newProxyInstance(type.classLoader, arrayOf(type), BridgeHandler(name, method, contextProvider, namespace)) as T

    private class BridgeHandler(
        private val name: String,
        private val method: XBridgeMethod?,
        private val contextProvider: XContextProviderFactory,
        private val namespace: String
    ) : InvocationHandler {
        override fun invoke(proxy: Any, m: Method, args: Array<out Any?>?): Any? {
            val a = args ?: emptyArray()
            when (m.name) {
                "getName" -> if (a.isEmpty()) return name
                "getAccess" -> if (a.isEmpty()) return accessOf(m.returnType)
                "release" -> if (a.isEmpty()) { method?.release(); return defaultOf(m.returnType) }
                "toString" -> if (a.isEmpty()) return "XBridge($namespace.$name)"
                "hashCode" -> if (a.isEmpty()) return System.identityHashCode(proxy)
                "equals" -> if (a.size == 1) return proxy === a[0]
            }
            val params = a.firstOrNull { it is JSONObject || it is Map<*, *> || it is XReadableMap }
            val callback = a.firstOrNull { it != null && it !== params && it.javaClass.interfaces.isNotEmpty() && it !is XReadableMap && it !is Map<*, *> }
            if (params == null || callback == null) {
                throw UnsupportedOperationException("XBridge($name) cannot serve ${m.name}")
            }
            val readable = when (params) {
                is XReadableMap -> params
                is JSONObject -> DefaultXReadableMapImpl(params)
                else -> {
                    @Suppress("UNCHECKED_CAST")
                    DefaultXReadableMapImpl(params as Map<String, Any?>)
                }
            }
            val type = a.firstOrNull { it is XBridgePlatformType } as? XBridgePlatformType
                ?: if (params is JSONObject) XBridgePlatformType.WEB else XBridgePlatformType.LYNX
            val target = method
            val answer = object : XBridgeMethod.Callback {
                override fun invoke(data: Map<String, Any?>) = deliver(callback, data)
            }
            if (target != null) {
                if (target is XBridgeMethodBase) target.setProviderFactory(contextProvider)
                target.handle(readable, answer, type)
            } else {
                XBridge.handle(name, readable, answer, type, contextProvider, namespace)
            }
            return defaultOf(m.returnType)
        }

        private fun accessOf(type: Class<*>): Any? {
            val wanted = method?.access?.name ?: XBridgeMethod.Access.PRIVATE.name
            return type.enumConstants?.firstOrNull { (it as Enum<*>).name == wanted }
        }

        /** Calls the callback's single method that takes one JSONObject or Map argument. */
        private fun deliver(callback: Any, data: Map<String, Any?>) {
            val target = callback.javaClass.methods.firstOrNull { cm ->
                cm.parameterCount == 1 && !cm.declaringClass.isAssignableFrom(Any::class.java) &&
                    (cm.parameterTypes[0].isAssignableFrom(JSONObject::class.java) || cm.parameterTypes[0].isAssignableFrom(Map::class.java))
            } ?: throw UnsupportedOperationException("XBridge($name): no way to answer ${callback.javaClass.name}")
            target.isAccessible = true
            val arg: Any = if (target.parameterTypes[0].isAssignableFrom(Map::class.java) && !target.parameterTypes[0].isAssignableFrom(JSONObject::class.java)) {
                XValues.normalize(data) ?: emptyMap<String, Any?>()
            } else {
                XValues.mapToJson(data)
            }
            target.invoke(callback, arg)
        }

        private fun defaultOf(type: Class<*>): Any? = when (type) {
            java.lang.Boolean.TYPE -> false
            java.lang.Integer.TYPE -> 0
            java.lang.Long.TYPE -> 0L
            java.lang.Double.TYPE -> 0.0
            java.lang.Float.TYPE -> 0f
            else -> null
        }
    }
}
