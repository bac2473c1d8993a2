// Stand-in for the maker's SDK monitor (com.bytedance.framwork.core.sdkmonitor), which no registry serves: keeps the monitors and their config/report URLs by app id.
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SDKMonitorUtils {
    private static final Map<String, SDKMonitor> MONITORS = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> CONFIG_URLS = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> REPORT_URLS = new ConcurrentHashMap<>();

    private SDKMonitorUtils() {
    }

    public static void initMonitor(Context context, String aid, JSONObject headerInfo,
                                   SDKMonitor.IGetExtendParams params) {
        MONITORS.put(aid, new SDKMonitor(aid, headerInfo, params));
    }

    public static void setConfigUrl(String aid, List<String> urls) {
        CONFIG_URLS.put(aid, urls == null ? new ArrayList<String>() : new ArrayList<>(urls));
    }

    public static void setDefaultReportUrl(String aid, List<String> urls) {
        REPORT_URLS.put(aid, urls == null ? new ArrayList<String>() : new ArrayList<>(urls));
    }

    /** The monitor of that app id; one that only logs when initMonitor was not called. */
    public static SDKMonitor getInstance(String aid) {
        SDKMonitor m = MONITORS.get(aid);
        if (m == null) {
            m = new SDKMonitor(aid, new JSONObject(), null);
            SDKMonitor prev = ((ConcurrentHashMap<String, SDKMonitor>) MONITORS).putIfAbsent(aid, m);
            if (prev != null) {
                m = prev;
            }
        }
        return m;
    }
}
