// Stand-in for the maker's common utility library (com.bytedance.common.utility), which no registry serves: string checks.
package com.bytedance.common.utility;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
