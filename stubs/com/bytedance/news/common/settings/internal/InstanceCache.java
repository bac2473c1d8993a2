// Stand-in for the maker's settings framework (com.bytedance.news.common.settings), which no registry serves: one shared instance per class, made by the given creator on first use.
package com.bytedance.news.common.settings.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class InstanceCache {
    private static final Map<Class<?>, Object> CACHE = new ConcurrentHashMap<>();

    private InstanceCache() {
    }

    public static <T> T obtain(Class<T> clazz, InstanceCreator creator) {
        Object cached = CACHE.get(clazz);
        if (cached != null) {
            return clazz.cast(cached);
        }
        T created = creator == null ? null : creator.create(clazz);
        if (created != null) {
            CACHE.put(clazz, created);
        }
        return created;
    }
}
