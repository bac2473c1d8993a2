/*
 * Keeps one shared instance per sub-service class, keyed by that class object, so callers inject
 * an implementation once and later look it up by the same class.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginSubService
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * 花火子Service实例注册中心
 * */
object FlowerSubServiceRegistry {

    /**
     * A ConcurrentHashMap, so injection and lookup may run on different threads; injecting again
     * for a class replaces the earlier instance.
     */
    private val subServices: MutableMap<Class<*>, Any> = ConcurrentHashMap()

    fun <T> getSubService(tClass: Class<T>): T? {
        return subServices[tClass] as? T
    }

    fun <T: IFlowerPluginSubService> getTypedSubService(tClass: Class<T>): T? {
        val service = subServices[tClass]
        if (service !is IFlowerPluginSubService) {
            return null
        }
        @Suppress("UNCHECKED_CAST")
        return service as T?
    }

    fun <T: IFlowerPluginSubService> injectSubService(tClass: Class<T>, service: T?) {
        // A null service is only logged, so any instance already stored for the class stays in
        // place.
        if (service == null) {
            FlowerLogger.e("flower_pg_service", "injectSubService failed! clazz: $tClass")
            return
        }
        subServices[tClass] = service
    }

}
