// Stand-in for the maker's common utility library (com.bytedance.common.utility), which no registry serves: logging through android.util.Log.
package com.bytedance.common.utility;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
