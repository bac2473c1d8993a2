// Stand-in for the maker's APM service API (com.bytedance.services.apm), which no registry serves: logs states that should not happen through android.util.Log.
package com.bytedance.services.apm.api;

import android.util.Log;

public final class EnsureManager {
    private EnsureManager() {
    }

    public static void ensureNotReachHere(Throwable throwable) {
        Log.w("EnsureManager", "ensureNotReachHere", throwable);
    }
}
