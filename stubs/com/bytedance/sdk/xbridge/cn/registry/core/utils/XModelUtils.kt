// Stand-in for XBridge's IDL model helpers (com.bytedance.sdk.xbridge.cn.registry.core.utils), which no registry serves: makes interface models as proxies backed by a map, and turns values into map-ready form.
@file:JvmName("XModelUtils")

package com.bytedance.sdk.xbridge.cn.registry.core.utils

import com.bytedance.ies.xbridge.model.collections.defaultimpl.XValues
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.XBridgeParamField
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.reflect.KClass

/** Keeps a model's values; getters read and setters write the key their XBridgeParamField names. */
class XModelHandler(initial: Map<String, Any?>? = null) : InvocationHandler {
    val values: LinkedHashMap<String, Any?> = LinkedHashMap<String, Any?>().also { m -> initial?.forEach { (k, v) -> m[k] = v } }

    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        val name = method.name
        when {
            name == "toString" && method.parameterCount == 0 -> return values.toString()
            name == "hashCode" && method.parameterCount == 0 -> return System.identityHashCode(proxy)
            name == "equals" && method.parameterCount == 1 -> return proxy === args?.get(0)
            name == "toMap" && method.parameterCount == 0 -> return LinkedHashMap(values)
        }
        val key = keyOf(method)
        if (method.parameterCount == 1 && name.startsWith("set")) {
            values[key] = args?.get(0)
            return null
        }
        if (method.parameterCount == 0) {
            return convert(values[key], method.returnType)
        }
        throw UnsupportedOperationException("Model method not supported: $name")
    }

    private fun keyOf(method: Method): String {
        val field = method.getAnnotation(XBridgeParamField::class.java)
        if (field != null && field.keyPath.isNotEmpty()) return field.keyPath
        val n = method.name
        val bare = when {
            n.startsWith("get") && n.length > 3 -> n.substring(3)
            n.startsWith("set") && n.length > 3 -> n.substring(3)
            n.startsWith("is") && n.length > 2 -> n.substring(2)
            else -> n
        }
        return bare.replaceFirstChar { it.lowercaseChar() }
    }

    private fun convert(value: Any?, type: Class<*>): Any? {
        if (value == null) {
            return when (type) {
                java.lang.Boolean.TYPE -> false
                java.lang.Integer.TYPE -> 0
                java.lang.Long.TYPE -> 0L
                java.lang.Double.TYPE -> 0.0
                java.lang.Float.TYPE -> 0f
                else -> null
            }
        }
        return when (type) {
            String::class.java -> if (value is String) value else value.toString()
            java.lang.Integer.TYPE, java.lang.Integer::class.java -> (value as? Number)?.toInt() ?: value.toString().toDouble().toInt()
            java.lang.Long.TYPE, java.lang.Long::class.java -> (value as? Number)?.toLong() ?: value.toString().toDouble().toLong()
            java.lang.Double.TYPE, java.lang.Double::class.java -> (value as? Number)?.toDouble() ?: value.toString().toDouble()
            java.lang.Boolean.TYPE, java.lang.Boolean::class.java -> value as? Boolean ?: (value.toString() == "true")
            else -> value
        }
    }
}

/** A new model of interface type [clazz], backed by a copy of [values]. */
@Suppress("UNCHECKED_CAST")
fun <T> createXModel(clazz: Class<T>, values: Map<String, Any?>? = null): T =
    Proxy.newProxyInstance(clazz.classLoader, arrayOf(clazz), XModelHandler(values)) as T

/** A new, empty model of this interface type. */
fun <T : Any> KClass<T>.createXModel(): T = createXModel(this.java, null)

/** The values a model made by createXModel holds (a copy), or null for any other object. */
fun xModelValues(model: Any?): Map<String, Any?>? {
    if (model == null || !Proxy.isProxyClass(model.javaClass)) return null
    val handler = Proxy.getInvocationHandler(model) as? XModelHandler ?: return null
    return LinkedHashMap(handler.values)
}

/** This value in the form a model stores: JSON becomes maps and lists, models become their maps. */
fun Any.assignX(): Any = xModelValues(this) ?: XValues.normalize(this) ?: this
