// Stand-in for the maker's service manager (com.bytedance.news.common.service.manager), which no registry serves:
// keeps and finds services by interface.
package com.bytedance.news.common.service.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static <T> void registerService(Class<T> clazz, T impl) {
        if (impl == null) {
            SERVICES.remove(clazz);
        } else {
            SERVICES.put(clazz, impl);
        }
    }

    /** The service registered for clazz, or null. */
    public static <T> T getService(Class<T> clazz) {
        Object impl = SERVICES.get(clazz);
        return impl == null ? null : clazz.cast(impl);
    }
}
