// Stand-in for the maker's crash-guard helpers (com.bytedance.mt.protector), which no registry serves: parses colours with android.graphics.Color.
package com.bytedance.mt.protector.impl;

import android.graphics.Color;

public final class CastProtectorUtils {
    private CastProtectorUtils() {
    }

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
