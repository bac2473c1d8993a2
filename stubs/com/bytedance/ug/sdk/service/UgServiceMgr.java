// Stand-in for the maker's UG service registry (com.bytedance.ug.sdk.service), which no registry serves: keeps and
// finds services by interface.
package com.bytedance.ug.sdk.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UgServiceMgr {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private UgServiceMgr() {
    }

    /** Registers impl under clazz, replacing any earlier one; null removes it. */
    public static <T> void set(Class<T> clazz, IUgService impl) {
        if (clazz == null) {
            return;
        }
        if (impl == null) {
            SERVICES.remove(clazz);
            return;
        }
        if (!clazz.isInstance(impl)) {
            throw new IllegalArgumentException(impl.getClass().getName() + " is not a " + clazz.getName());
        }
        SERVICES.put(clazz, impl);
    }

    /** The service registered under clazz, or null. */
    public static <T> T get(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        Object impl = SERVICES.get(clazz);
        return impl == null ? null : clazz.cast(impl);
    }
}
