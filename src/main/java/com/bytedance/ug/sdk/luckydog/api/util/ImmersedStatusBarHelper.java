/*
 * Gives the status bar height in pixels, read from the platform's own dimension resource, with an
 * optional fallback when that resource is missing.
 */
package com.bytedance.ug.sdk.luckydog.api.util;

import android.content.Context;
import android.content.res.Resources;

public class ImmersedStatusBarHelper {

    /**
     * 状态栏高度(px)，取不到为 0
     *
     * @param useDefault 取不到时是否使用 25dp 的默认值
     */
    public static int getStatusBarHeight(Context context, boolean useDefault) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        // Looks up the framework resource by name; 0 means it was not found.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
        if (height <= 0 && useDefault) {
            // Converts 25dp to pixels, rounding to the nearest pixel: at density 2.75, 25 * 2.75 +
            // 0.5 = 69.25, which truncates to 69.
            height = (int) (25 * res.getDisplayMetrics().density + 0.5f);
        }
        return height;
    }
}
