// Stand-in for the maker's APM agent (com.bytedance.apm), which no registry serves: monitor events are logged
// through android.util.Log.
package com.bytedance.apm;

import android.util.Log;

import org.json.JSONObject;

public final class ApmAgent {
    private ApmAgent() {
    }

    public static void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject logExtra) {
        Log.i("ApmAgent", serviceName + " category=" + category + " metric=" + metric + " extra=" + logExtra);
    }
}
