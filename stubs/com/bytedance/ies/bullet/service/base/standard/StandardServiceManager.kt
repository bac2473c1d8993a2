// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: keeps and finds the process-wide services by interface.
package com.bytedance.ies.bullet.service.base.standard

import java.util.concurrent.ConcurrentHashMap

object StandardServiceManager {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun <T : Any> register(clazz: Class<T>, service: T) {
        services[clazz] = service
    }

    @JvmStatic
    fun unregister(clazz: Class<*>) {
        services.remove(clazz)
    }

    @JvmStatic
    fun <T> get(clazz: Class<T>): T? {
        val service = services[clazz] ?: return null
        return if (clazz.isInstance(service)) clazz.cast(service) else null
    }
}
