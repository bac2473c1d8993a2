// Stand-in for the host app's service registry (com.ss.android.ugc.aweme.framework.services), which no registry serves: keeps and finds services by interface.
package com.ss.android.ugc.aweme.framework.services;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    private final Map<Class<?>, ServiceProvider<?>> providers = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static ServiceManager get() {
        return INSTANCE;
    }

    /** Binds an interface to a provider; each lookup asks the provider (wrap it in SingletonProvider to share one instance). */
    public <T> void bind(Class<T> clazz, ServiceProvider<? extends T> provider) {
        providers.put(clazz, provider);
    }

    /** Binds an interface to one ready-made implementation. */
    public <T> void bindInstance(Class<T> clazz, final T implementation) {
        providers.put(clazz, new ServiceProvider<T>() {
            @Override
            public T get() {
                return implementation;
            }
        });
    }

    public void unbind(Class<?> clazz) {
        providers.remove(clazz);
    }

    /** Returns the bound service, or null when nothing is bound to the interface. */
    public <T> T getService(Class<T> clazz) {
        ServiceProvider<?> provider = providers.get(clazz);
        if (provider == null) {
            return null;
        }
        return clazz.cast(provider.get());
    }
}
