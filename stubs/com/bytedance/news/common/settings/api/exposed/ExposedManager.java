// Stand-in for the maker's settings framework (com.bytedance.news.common.settings), which no registry serves: exposure reporting of settings reads; no key is set to be reported here.
package com.bytedance.news.common.settings.api.exposed;

import android.content.Context;

public final class ExposedManager {
    private static volatile ExposedManager instance;
    private static final long START = System.currentTimeMillis();

    private ExposedManager() {
    }

    public static ExposedManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ExposedManager.class) {
                if (instance == null) {
                    instance = new ExposedManager();
                }
            }
        }
        return instance;
    }

    /** Whether reads of this key are to be reported; none are. */
    public static boolean needsReporting(String key) {
        return false;
    }

    /** Milliseconds since the settings framework was loaded. */
    public static long getSettingsUsingTime() {
        return System.currentTimeMillis() - START;
    }

    /** Whether all settings share one SharedPreferences file; they do not here. */
    public static boolean isUseOneSpForAppSettingsStatic() {
        return false;
    }
}
