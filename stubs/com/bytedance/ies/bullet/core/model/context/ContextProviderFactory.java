// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: keeps and finds the objects a container shares with its bridges, by class.
package com.bytedance.ies.bullet.core.model.context;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class ContextProviderFactory {
    private final Map<Class<?>, Object> holders = new LinkedHashMap<>();

    public synchronized <T> void registerHolder(Class<T> clazz, T instance) {
        if (instance == null) {
            holders.remove(clazz);
        } else {
            holders.put(clazz, instance);
        }
    }

    public synchronized <T> void registerWeakHolder(Class<T> clazz, T instance) {
        if (instance == null) {
            holders.remove(clazz);
        } else {
            holders.put(clazz, new WeakReference<Object>(instance));
        }
    }

    public synchronized void removeProvider(Class<?> clazz) {
        holders.remove(clazz);
    }

    /** The holder registered under exactly this class, else the first one that is an instance of it. */
    public synchronized <T> T provideInstance(Class<T> clazz) {
        Object exact = unwrap(holders.get(clazz));
        if (clazz.isInstance(exact)) {
            return clazz.cast(exact);
        }
        for (Object holder : holders.values()) {
            Object value = unwrap(holder);
            if (clazz.isInstance(value)) {
                return clazz.cast(value);
            }
        }
        return null;
    }

    private static Object unwrap(Object holder) {
        return holder instanceof WeakReference ? ((WeakReference<?>) holder).get() : holder;
    }
}
