// Stand-in for the host's campaign link tracer (com.ss.android.ugc.campaign.log), which no registry serves: keeps a timeline per schema (start time, metrics, errors) and logs each entry.
package com.ss.android.ugc.campaign.log;

import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UGAllLinksManager {

    private static final String TAG = "UGAllLinksManager";

    private static final Map<String, Timeline> TIMELINES = new ConcurrentHashMap<>();

    private UGAllLinksManager() {
    }

    /** Starts a timeline for the schema unless one exists; returns the schema unchanged. */
    public static String try2InitTimeline(String schema) {
        if (schema != null) {
            TIMELINES.computeIfAbsent(schema, k -> new Timeline(System.currentTimeMillis()));
        }
        return schema;
    }

    public static void injectMetrics(String schema, String key, long value) {
        Log.d(TAG, "metrics " + key + "=" + value + " schema=" + schema);
        if (schema != null) {
            TIMELINES.computeIfAbsent(schema, k -> new Timeline(System.currentTimeMillis())).metrics.put(key, value);
        }
    }

    public static void reportError(String schema, String message) {
        Log.w(TAG, "error " + message + " schema=" + schema);
        if (schema != null) {
            TIMELINES.computeIfAbsent(schema, k -> new Timeline(System.currentTimeMillis())).errors.add(message);
        }
    }

    public static Timeline getTimeline(String schema) {
        return schema == null ? null : TIMELINES.get(schema);
    }

    public static final class Timeline {
        public final long startTime;
        public final Map<String, Long> metrics = new ConcurrentHashMap<>();
        public final List<String> errors = new CopyOnWriteArrayList<>();

        Timeline(long startTime) {
            this.startTime = startTime;
        }
    }
}
