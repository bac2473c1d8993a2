package com.bytedance.ug.sdk.luckydog.base.adapter;

import java.util.Map;

/**
 * Receives the time a registered time task has counted.
 */
public interface ITimeTaskCallback {
    void onTimeUpdate(int taskId, int time, Map<String, Integer> extra);
}
