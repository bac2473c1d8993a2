// Stand-in for XBridge's context provider factory (com.bytedance.ies.xbridge.model.context), which no registry serves: keeps objects (strongly or weakly) by class for bridge methods to find.
package com.bytedance.ies.xbridge.model.context

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

class XContextProviderFactory {
    private class Holder(strong: Any?, weak: Boolean) {
        private val strongRef: Any? = if (weak) null else strong
        private val weakRef: WeakReference<Any>? = if (weak && strong != null) WeakReference(strong) else null
        fun get(): Any? = strongRef ?: weakRef?.get()
    }

    private val holders = ConcurrentHashMap<Class<*>, Holder>()

    fun <T> registerHolder(clazz: Class<T>, provider: T?) {
        if (provider == null) holders.remove(clazz) else holders[clazz] = Holder(provider, false)
    }

    fun <T> registerWeakHolder(clazz: Class<T>, provider: T?) {
        if (provider == null) holders.remove(clazz) else holders[clazz] = Holder(provider, true)
    }

    fun removeProvider(clazz: Class<*>) {
        holders.remove(clazz)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> provideInstance(clazz: Class<T>): T? {
        val value = holders[clazz]?.get() ?: return null
        return if (clazz.isInstance(value)) value as T else null
    }
}
