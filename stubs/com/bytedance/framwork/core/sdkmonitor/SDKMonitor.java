// Stand-in for the maker's SDK monitor (com.bytedance.framwork.core.sdkmonitor), which no registry serves: one monitor per app id; events are logged through android.util.Log (nothing is uploaded).
package com.bytedance.framwork.core.sdkmonitor;

import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

public class SDKMonitor {
    public interface IGetCommonParams {
        Map<String, String> getCommonParams();
    }

    public interface IGetExtendParams extends IGetCommonParams {
        String getSessionId();
    }

    private final String aid;
    private final JSONObject headerInfo;
    private final IGetExtendParams params;

    SDKMonitor(String aid, JSONObject headerInfo, IGetExtendParams params) {
        this.aid = aid;
        this.headerInfo = headerInfo;
        this.params = params;
    }

    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject logExtra) {
        Log.i("SDKMonitor", "[" + aid + "] " + serviceName + " category=" + category + " metric=" + metric
                + " extra=" + logExtra);
    }
}
