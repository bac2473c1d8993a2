// Stand-in for the host app's screen helpers (com.ss.android.ugc.aweme.base.utils), which no registry serves: reads the status bar height from the system resources.
package com.ss.android.ugc.aweme.base.utils;

import android.content.res.Resources;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Status bar height in pixels, 0 when the system does not say. */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
