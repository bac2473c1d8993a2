// Stand-in for the host app's monitor (com.ss.android.ugc.aweme.base), which no registry serves: writes each status report to android.util.Log.
package com.ss.android.ugc.aweme.base;

import android.util.Log;

import org.json.JSONObject;

public final class TerminalMonitor {

    private static final String TAG = "TerminalMonitor";

    private TerminalMonitor() {
    }

    public static void monitorStatusRate(String serviceName, int status, JSONObject extra) {
        Log.i(TAG, "monitorStatusRate " + serviceName + " status=" + status + " extra=" + extra);
    }
}
