// Stand-in for the host's campaign memory monitor (com.ss.android.ugc.campaign.utils), which no registry serves: init logs the JVM heap use once.
package com.ss.android.ugc.campaign.utils;

import android.util.Log;

public final class MemoryMonitorManager {

    private static volatile boolean initialized;

    private MemoryMonitorManager() {
    }

    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        Runtime rt = Runtime.getRuntime();
        Log.i("MemoryMonitorManager", "heap used=" + (rt.totalMemory() - rt.freeMemory()) + " max=" + rt.maxMemory());
    }
}
