// Stand-in for the maker's settings framework (com.bytedance.news.common.settings), which no registry serves: one manager per settings id; obtain() builds the generated $$Impl of a settings interface over
// Storage in the SharedPreferences file named by its @Settings storageKey, and keeps one instance per interface.
package com.bytedance.news.common.settings;

import android.content.Context;

import com.bytedance.news.common.settings.api.Storage;
import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.bytedance.news.common.settings.internal.GlobalConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class IndividualManager {
    private static final Map<String, IndividualManager> MANAGERS = new ConcurrentHashMap<>();

    private final String settingsId;
    private final Map<Class<?>, Object> instances = new ConcurrentHashMap<>();
    private volatile SettingsConfig config;

    private IndividualManager(String settingsId) {
        this.settingsId = settingsId;
    }

    public static IndividualManager obtainManager(String settingsId) {
        IndividualManager m = MANAGERS.get(settingsId);
        if (m == null) {
            synchronized (MANAGERS) {
                m = MANAGERS.get(settingsId);
                if (m == null) {
                    m = new IndividualManager(settingsId);
                    MANAGERS.put(settingsId, m);
                }
            }
        }
        return m;
    }

    public synchronized void init(SettingsConfigProvider provider) {
        if (config != null || provider == null) {
            return;
        }
        SettingsConfig c = provider.getConfig();
        if (c != null) {
            GlobalConfig.setContext(c.getContext());
            config = c;
        }
    }

    /** The settings object of that interface, made on first use; ISettings ones are loaded from the local cache. */
    public <T> T obtain(Class<T> clazz) {
        Object existing = instances.get(clazz);
        if (existing != null) {
            return clazz.cast(existing);
        }
        synchronized (this) {
            existing = instances.get(clazz);
            if (existing != null) {
                return clazz.cast(existing);
            }
            Context context = config != null ? config.getContext() : GlobalConfig.getContext();
            if (context == null) {
                throw new IllegalStateException("settings manager " + settingsId + " has no context");
            }
            Settings annotation = clazz.getAnnotation(Settings.class);
            String storageKey = annotation != null && !annotation.storageKey().isEmpty()
                    ? annotation.storageKey() : clazz.getName();
            Storage storage = new com.bytedance.news.common.settings.internal.SpStorage(context, storageKey + "_" + clazz.getName());
            try {
                Class<?> impl = Class.forName(clazz.getName() + "$$Impl", true, clazz.getClassLoader());
                Object instance = impl.getConstructor(Storage.class).newInstance(storage);
                if (instance instanceof ISettings) {
                    ((ISettings) instance).updateSettings(null);
                }
                instances.put(clazz, instance);
                return clazz.cast(instance);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no generated implementation for " + clazz.getName(), e);
            }
        }
    }
}
