/*
 * One-method callback. All three values are whole seconds, and the map keys name the scenes that
 * make up otherTimeSeconds.
 */
package com.bytedance.ug.sdk.luckydog.base.adapter;

import java.util.Map;

/**
 * Receives the time a registered time task has counted, as the adapter reports it: the seconds of
 * the app-lifecycle scene, the summed seconds of the other scenes, and those seconds by scene.
 */
public interface ITimeTaskCallback {
    void onTimeUpdate(int appTimeSeconds, int otherTimeSeconds, Map<String, Integer> otherTimes);
}
