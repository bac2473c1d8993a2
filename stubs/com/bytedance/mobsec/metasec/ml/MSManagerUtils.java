// Stand-in for the maker's security SDK (com.bytedance.mobsec.metasec), which no registry serves: finds the managers by app id.
package com.bytedance.mobsec.metasec.ml;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MSManagerUtils {
    private static final ConcurrentHashMap<String, MSManager> MANAGERS = new ConcurrentHashMap<>();

    private MSManagerUtils() {
    }

    /** The manager registered for appId, or null. */
    public static MSManager get(String appId) {
        return appId == null ? null : MANAGERS.get(appId);
    }

    static MSManager obtain(String appId, MSManager.IMSConfig config) {
        MSManager fresh = new MSManager(appId, config);
        MSManager prev = MANAGERS.putIfAbsent(appId, fresh);
        return prev != null ? prev : fresh;
    }
}
