// Stand-in for the host app's Bullet path helpers (com.ss.android.ugc.aweme.bullet.utils), which no registry serves.
package com.ss.android.ugc.aweme.bullet.utils;

public final class DefaultPathUtils {

    private DefaultPathUtils() {
    }

    public static boolean isNotNullOrEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
