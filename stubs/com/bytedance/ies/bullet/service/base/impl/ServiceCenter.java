// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: keeps and finds services by bid and interface, and the params and monitor values of each session.
package com.bytedance.ies.bullet.service.base.impl;

import android.os.Bundle;

import com.bytedance.ies.bullet.service.base.api.IBulletService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceCenter {
    public static final String DEFAULT_BID = "default_bid";

    private static final ServiceCenter INSTANCE = new ServiceCenter();

    private final Map<String, Map<Class<?>, Object>> services = new ConcurrentHashMap<>();
    private final Map<String, Bundle> params = new ConcurrentHashMap<>();
    private final Map<String, MonitorInfo> monitorInfos = new ConcurrentHashMap<>();

    public static ServiceCenter instance() {
        return INSTANCE;
    }

    private Map<Class<?>, Object> table(String bid) {
        String key = bid == null ? DEFAULT_BID : bid;
        Map<Class<?>, Object> map = services.get(key);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            Map<Class<?>, Object> old = ((ConcurrentHashMap<String, Map<Class<?>, Object>>) services).putIfAbsent(key, map);
            if (old != null) {
                map = old;
            }
        }
        return map;
    }

    public <T extends IBulletService> ServiceCenter bind(String bid, Class<T> clazz, T service) {
        if (service instanceof BaseBulletService) {
            ((BaseBulletService) service).setBid(bid);
        }
        table(bid).put(clazz, service);
        return this;
    }

    /** The provider is asked for the service on the first get. */
    public <T extends IBulletService> ServiceCenter bind(String bid, Class<T> clazz, ServiceProvider<? extends T> provider) {
        table(bid).put(clazz, provider);
        return this;
    }

    public <T extends IBulletService> ServiceCenter bind(Class<T> clazz, T service) {
        return bind(DEFAULT_BID, clazz, service);
    }

    public void unbind(String bid, Class<?> clazz) {
        table(bid).remove(clazz);
    }

    public void unbindAll(String bid) {
        services.remove(bid == null ? DEFAULT_BID : bid);
    }

    /** The service of the bid, else the one bound under the default bid, else null. */
    public <T extends IBulletService> T get(String bid, Class<T> clazz) {
        T found = lookup(bid == null ? DEFAULT_BID : bid, clazz);
        if (found == null && !DEFAULT_BID.equals(bid)) {
            found = lookup(DEFAULT_BID, clazz);
        }
        return found;
    }

    public <T extends IBulletService> T get(Class<T> clazz) {
        return get(DEFAULT_BID, clazz);
    }

    private <T extends IBulletService> T lookup(String bid, Class<T> clazz) {
        Map<Class<?>, Object> map = services.get(bid);
        if (map == null) {
            return null;
        }
        Object value = map.get(clazz);
        if (value instanceof ServiceProvider) {
            synchronized (map) {
                value = map.get(clazz);
                if (value instanceof ServiceProvider) {
                    Object created = ((ServiceProvider<?>) value).createService();
                    if (created instanceof BaseBulletService) {
                        ((BaseBulletService) created).setBid(bid);
                    }
                    if (created == null) {
                        map.remove(clazz);
                    } else {
                        map.put(clazz, created);
                    }
                    value = created;
                }
            }
        }
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }

    public void putParams(String sessionId, Bundle bundle) {
        if (sessionId != null && bundle != null) {
            params.put(sessionId, bundle);
        }
    }

    public Bundle getParams(String sessionId) {
        return sessionId == null ? null : params.get(sessionId);
    }

    public void removeParams(String sessionId) {
        if (sessionId != null) {
            params.remove(sessionId);
            monitorInfos.remove(sessionId);
        }
    }

    /** The monitor values of the session, made on first use. */
    public MonitorInfo getMonitorInfo(String sessionId) {
        if (sessionId == null) {
            return null;
        }
        MonitorInfo info = monitorInfos.get(sessionId);
        if (info == null) {
            info = new MonitorInfo();
            MonitorInfo old = ((ConcurrentHashMap<String, MonitorInfo>) monitorInfos).putIfAbsent(sessionId, info);
            if (old != null) {
                info = old;
            }
        }
        return info;
    }
}
