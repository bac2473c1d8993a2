// Stand-in for XBridge's method registry (com.bytedance.ies.xbridge), which no registry serves: keeps bridge method classes by namespace and name, finds a method by name (a registered class first, else the generated creator com.bytedance.xbridge.cn.gen.xbridge_Creator_<name>, else an IDL creator xbridge3_Creator_<name>) and runs a page's call on it.
package com.bytedance.ies.xbridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import com.bytedance.ies.xbridge.api.INameSpaceProvider
import com.bytedance.ies.xbridge.bridgeInterfaces.XBridgeMethodBase
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.sdk.xbridge.cn.protocol.MethodFinder
import com.bytedance.sdk.xbridge.cn.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod as IDLMethod
import java.util.concurrent.ConcurrentHashMap

object XBridge {
    private const val TAG = "XBridge"
    const val DEFAULT_NAMESPACE = "DEFAULT"
    const val CREATOR_PREFIX = "xbridge"
    const val IDL_CREATOR_PREFIX = "xbridge3"

    /** Error code answered when no method has the called name. */
    const val CODE_NOT_FOUND = -2

    private val methods = ConcurrentHashMap<String, MutableMap<String, Class<out XBridgeMethod>>>()
    private val idlMethods = ConcurrentHashMap<String, MutableMap<String, Class<out IDLMethod>>>()

    /**
     * Registers [method] under its name (its @XBridgeMethod annotation, else the name an instance
     * gives). The first class registered for a name in a namespace keeps it: registering the same
     * class again, or another class with the same name, changes nothing and returns false.
     */
    @JvmStatic
    @JvmOverloads
    fun registerMethod(method: Class<out XBridgeMethod>, nameSpace: String = DEFAULT_NAMESPACE): Boolean {
        val name = methodNameOf(method) ?: run {
            Log.w(TAG, "registerMethod: no name for ${method.name}")
            return false
        }
        val table = methods.getOrPut(nameSpace) { ConcurrentHashMap() }
        synchronized(table) {
            val existing = table[name]
            if (existing != null) {
                if (existing != method) Log.w(TAG, "registerMethod: $name in $nameSpace is already ${existing.name}, ${method.name} ignored")
                return false
            }
            table[name] = method
        }
        return true
    }

    /** Registers an IDL method class, by the same rule as [registerMethod]. */
    @JvmStatic
    @JvmOverloads
    fun registerIDLMethod(method: Class<out IDLMethod>, nameSpace: String = DEFAULT_NAMESPACE): Boolean {
        val name = try {
            newInstance(method)?.name
        } catch (t: Throwable) {
            null
        } ?: return false
        val table = idlMethods.getOrPut(nameSpace) { ConcurrentHashMap() }
        synchronized(table) {
            if (table.containsKey(name)) return false
            table[name] = method
        }
        return true
    }

    @JvmStatic
    @JvmOverloads
    fun unregisterMethod(name: String, nameSpace: String = DEFAULT_NAMESPACE): Boolean =
        methods[nameSpace]?.remove(name) != null

    /** The classes registered in [nameSpace], by method name. */
    @JvmStatic
    @JvmOverloads
    fun getMethodList(nameSpace: String = DEFAULT_NAMESPACE): Map<String, Class<out XBridgeMethod>> =
        LinkedHashMap(methods[nameSpace] ?: emptyMap())

    @JvmStatic
    @JvmOverloads
    fun getIDLMethodList(nameSpace: String = DEFAULT_NAMESPACE): Map<String, Class<out IDLMethod>> =
        LinkedHashMap(idlMethods[nameSpace] ?: emptyMap())

    @JvmStatic
    @JvmOverloads
    fun findMethodClass(name: String, nameSpace: String = DEFAULT_NAMESPACE): Class<out XBridgeMethod>? =
        methods[nameSpace]?.get(name)

    /**
     * A new instance of the method called [name]: the class registered in [nameSpace], else the
     * generated creator's. It gets [providerFactory] when it keeps one.
     */
    @JvmStatic
    @JvmOverloads
    fun createMethod(
        name: String,
        nameSpace: String = DEFAULT_NAMESPACE,
        providerFactory: XContextProviderFactory? = null
    ): XBridgeMethod? {
        val clazz = findMethodClass(name, nameSpace)
        val method = if (clazz != null) newInstance(clazz) else MethodFinder.create(CREATOR_PREFIX, name) as? XBridgeMethod
        if (method is XBridgeMethodBase) method.setProviderFactory(providerFactory)
        return method
    }

    /** A new instance of the IDL method called [name]: registered in [nameSpace], else its generated creator's. */
    @JvmStatic
    @JvmOverloads
    fun createIDLMethod(name: String, nameSpace: String = DEFAULT_NAMESPACE): IDLMethod? {
        val clazz = idlMethods[nameSpace]?.get(name)
        return if (clazz != null) newInstance(clazz) else MethodFinder.create(IDL_CREATOR_PREFIX, name) as? IDLMethod
    }

    /**
     * Runs a page's call of [name] with [params]. The namespace is [nameSpace], else the one the
     * factory's INameSpaceProvider names, else DEFAULT. The answer ({code, msg, data}; code 1 is
     * success) goes to [callback]; an unknown name answers code -2 and returns false, and a method
     * that throws answers code 0 with the error.
     */
    @JvmStatic
    @JvmOverloads
    fun handle(
        name: String,
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType = XBridgePlatformType.WEB,
        providerFactory: XContextProviderFactory? = null,
        nameSpace: String? = null
    ): Boolean {
        val space = nameSpace
            ?: providerFactory?.provideInstance(INameSpaceProvider::class.java)?.getNameSpace()
            ?: DEFAULT_NAMESPACE
        try {
            val method = createMethod(name, space, providerFactory)
            if (method != null) {
                method.handle(params, callback, type)
                return true
            }
            val idl = createIDLMethod(name, space)
            if (idl != null) {
                idl.realHandle(contextOf(providerFactory), params.toMap(), object : IDLMethod.Callback {
                    override fun invoke(data: Map<String, Any?>) = callback.invoke(data)
                })
                return true
            }
        } catch (t: Throwable) {
            Log.e(TAG, "handle $name failed", t)
            callback.invoke(mapOf("code" to 0, "msg" to "${t.javaClass.simpleName}: ${t.message}", "data" to emptyMap<String, Any?>()))
            return true
        }
        callback.invoke(mapOf("code" to CODE_NOT_FOUND, "msg" to "The JSBridge method is not found: $name", "data" to emptyMap<String, Any?>()))
        return false
    }

    private fun contextOf(providerFactory: XContextProviderFactory?): IBDXBridgeContext {
        var context: Context? = providerFactory?.provideInstance(Context::class.java)
        while (context != null && context !is Activity && context is ContextWrapper) {
            val base = context.baseContext
            if (base === context) break
            context = base
        }
        val activity = context as? Activity
        val containerId = providerFactory?.provideInstance(String::class.java)
        return object : IBDXBridgeContext {
            override val ownerActivity: Activity? = activity
            override val containerID: String? = containerId
        }
    }

    private fun methodNameOf(method: Class<out XBridgeMethod>): String? {
        method.getAnnotation(com.bytedance.sdk.xbridge.annotations.XBridgeMethod::class.java)?.let {
            if (it.name.isNotEmpty()) return it.name
        }
        return try {
            newInstance(method)?.name
        } catch (t: Throwable) {
            Log.w(TAG, "cannot create ${method.name} to read its name", t)
            null
        }
    }

    private fun <T> newInstance(clazz: Class<T>): T? = try {
        val constructor = clazz.getDeclaredConstructor()
        constructor.isAccessible = true
        constructor.newInstance()
    } catch (e: NoSuchMethodException) {
        null
    }
}
