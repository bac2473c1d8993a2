// Stand-in for the Lynx renderer (com.zenlafen, a renamed Lynx), which no registry serves:
// Lynx's log, handed on to android.util.Log.
package com.zenlafen.tasm.base;

import android.util.Log;

public final class LLog {
    private LLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
