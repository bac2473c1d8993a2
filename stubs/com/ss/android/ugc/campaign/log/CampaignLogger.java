// Stand-in for the host's campaign logger (com.ss.android.ugc.campaign.log), which no registry serves: hands each line to android.util.Log.
package com.ss.android.ugc.campaign.log;

import android.util.Log;

public final class CampaignLogger {

    private CampaignLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
