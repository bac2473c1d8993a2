// Stand-in for XBridge's method finder (com.bytedance.sdk.xbridge.cn.protocol), which no registry serves: finds a method by name through the generated creator class com.bytedance.xbridge.cn.gen.<prefix>_Creator_<name with '.' as '_'> and caches what it loads.
package com.bytedance.sdk.xbridge.cn.protocol

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import java.util.concurrent.ConcurrentHashMap

abstract class MethodFinder {
    open val prefix: String = "xbridge3"

    private val cache = ConcurrentHashMap<String, IDLXBridgeMethod>()

    abstract fun loadMethod(methodName: String): IDLXBridgeMethod?

    /** The cached method, or the one [loadMethod] gives (then cached). */
    fun findMethod(methodName: String): IDLXBridgeMethod? =
        cache[methodName] ?: loadMethod(methodName)?.also { cache[methodName] = it }

    fun releaseAll() {
        cache.values.forEach { runCatching { it.release() } }
        cache.clear()
    }

    protected fun findCreatorClass(methodName: String): Class<*>? = creatorClass(prefix, methodName)

    companion object {
        const val CREATOR_PACKAGE = "com.bytedance.xbridge.cn.gen"

        @JvmStatic
        fun creatorClassName(prefix: String, methodName: String): String =
            "$CREATOR_PACKAGE.${prefix}_Creator_${methodName.replace('.', '_')}"

        @JvmStatic
        fun creatorClass(prefix: String, methodName: String): Class<*>? = try {
            Class.forName(creatorClassName(prefix, methodName))
        } catch (e: ClassNotFoundException) {
            null
        }

        /** Calls the creator's static create() for [methodName], or gives null when there is none. */
        @JvmStatic
        fun create(prefix: String, methodName: String): Any? {
            val clazz = creatorClass(prefix, methodName) ?: return null
            val create = clazz.getDeclaredMethod("create")
            create.isAccessible = true
            return create.invoke(null)
        }
    }
}
