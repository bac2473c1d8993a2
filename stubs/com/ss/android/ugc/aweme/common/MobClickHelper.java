// Stand-in for the host app's event reporter (com.ss.android.ugc.aweme.common), which no registry serves: writes each event to android.util.Log.
package com.ss.android.ugc.aweme.common;

import android.util.Log;

import java.util.Map;

public final class MobClickHelper {

    private static final String TAG = "MobClickHelper";

    private MobClickHelper() {
    }

    public static void onEventV3(String event, Map<String, String> params) {
        Log.i(TAG, "onEventV3 " + event + " " + params);
    }
}
