/*
 * Keeps one service instance per Class key in a concurrent map; injectSubService stores entries
 * and getService or getSubService look them up, returning null when nothing was stored for that
 * class.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginSubService
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2
import java.util.concurrent.ConcurrentHashMap

/**
 * Service纵向注册中心
 */
object FlowerServiceRegistry {

    private val services = ConcurrentHashMap<Class<*>, Any>()

    fun <T : Any> getService(tClass: Class<T>): T? {
        return services[tClass] as? T
    }

    fun <T : IFlowerPluginSubService> getSubService(tClass: Class<T>): T? {
        return services[tClass] as? T
    }

    /**
     * A null service is only logged and leaves any earlier entry in place; injecting again for the
     * same class replaces the stored instance.
     */
    fun <T : IFlowerPluginSubService> injectSubService(tClass: Class<T>, service: T?) {
        if (service == null) {
            FlowerLogger2.logError("flower_pg_service", "injectSubService failed! clazz: $tClass")
        } else {
            services[tClass] = service
        }
    }
}
