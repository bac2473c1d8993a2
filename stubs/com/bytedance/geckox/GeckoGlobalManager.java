// Stand-in for the maker's offline resource SDK GeckoX (com.bytedance.geckox), which no registry serves: keeps the registers (with their kind) and the update listeners; no resource is downloaded here.
package com.bytedance.geckox;

import com.bytedance.geckox.settings.IGeckoRegister;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GeckoGlobalManager {
    private static final GeckoGlobalManager INSTANCE = new GeckoGlobalManager();
    private static final List<IGeckoUpdateListener> LISTENERS = new CopyOnWriteArrayList<>();

    private final Map<IGeckoRegister, Integer> registers = new ConcurrentHashMap<>();

    private GeckoGlobalManager() {
    }

    public static GeckoGlobalManager inst() {
        return INSTANCE;
    }

    public void registerGecko(IGeckoRegister register, int type) {
        if (register != null) {
            registers.put(register, type);
        }
    }

    public static void registerGeckoUpdateListener(IGeckoUpdateListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }
}
