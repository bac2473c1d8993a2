// Stand-in for the maker's privacy API hook (com.bytedance.helios), which no registry serves: counts the views added to and removed from windows, and logs them.
package com.bytedance.helios.statichook.window;

import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public final class WindowViewHook {
    private static final AtomicInteger ATTACHED = new AtomicInteger();

    private WindowViewHook() {
    }

    public static void onWindowViewAdded(Object[] args) {
        Log.d("WindowViewHook", "added, now " + ATTACHED.incrementAndGet());
    }

    public static void onWindowViewRemoved(Object[] args) {
        Log.d("WindowViewHook", "removed, now " + Math.max(0, ATTACHED.decrementAndGet()));
    }
}
