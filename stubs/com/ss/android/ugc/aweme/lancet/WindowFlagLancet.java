// Stand-in for the host app's window flag monitor (com.ss.android.ugc.aweme.lancet), which no registry serves: when switched on, writes window flag and system UI changes to android.util.Log.
package com.ss.android.ugc.aweme.lancet;

import android.util.Log;
import android.view.View;
import android.view.Window;

public final class WindowFlagLancet {

    private static final String TAG = "WindowFlagLancet";

    /** Monitoring is on when the system property "host.window_flag_monitor" is "true". */
    public static boolean isMonitor = Boolean.getBoolean("host.window_flag_monitor");

    private WindowFlagLancet() {
    }

    public static void monitor(int flags, int mask, Window window) {
        Log.d(TAG, "setFlags flags=0x" + Integer.toHexString(flags) + " mask=0x" + Integer.toHexString(mask) + " window=" + window);
    }

    public static void monitor(int visibility, View view) {
        Log.d(TAG, "setSystemUiVisibility 0x" + Integer.toHexString(visibility) + " view=" + view);
    }

    public static void lightStatusBarMonitor(int visibility, View view) {
        boolean light = (visibility & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
        Log.d(TAG, "light status bar=" + light + " view=" + view);
    }
}
