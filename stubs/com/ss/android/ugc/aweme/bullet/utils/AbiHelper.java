// Stand-in for the host app's ABI helper (com.ss.android.ugc.aweme.bullet.utils), which no registry serves: asks android.os.Process whether this is a 32-bit process.
package com.ss.android.ugc.aweme.bullet.utils;

import android.os.Process;

public final class AbiHelper {

    private AbiHelper() {
    }

    public static boolean is32() {
        return !Process.is64Bit();
    }
}
