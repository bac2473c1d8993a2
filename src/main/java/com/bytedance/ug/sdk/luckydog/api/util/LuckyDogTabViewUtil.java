/*
 * Stores the last shown tab entry as one JSON string through SharePrefHelper, and tells whether
 * that entry is still valid. cacheTabData writes the entry or removes it. isShowCacheTab reads it
 * back and checks that it has a path and an end time later than now.
 */
package com.bytedance.ug.sdk.luckydog.api.util;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 缓存最近一次展示的 tab 入口，用于下次启动在 settings 回来前先展示
 */
public class LuckyDogTabViewUtil {

    private static final String KEY_TAB_CACHE = "key_luckydog_tab_cache";
    private static final LuckyDogTabViewUtil sInstance = new LuckyDogTabViewUtil();

    private LuckyDogTabViewUtil() {
    }

    public static LuckyDogTabViewUtil getInstance() {
        return sInstance;
    }

    /**
     * 空 path 表示清除缓存
     */
    public void cacheTabData(String path, String tabName, long endTimeMs, String label) {
        // A null or empty path removes the stored entry instead of writing one.
        if (TextUtils.isEmpty(path)) {
            SharePrefHelper.getInstance().removePref(KEY_TAB_CACHE);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("path", path);
            json.put("tab_name", tabName);
            json.put("end_time_ms", endTimeMs);
            json.put("label", label);
            SharePrefHelper.getInstance().setPref(KEY_TAB_CACHE, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 有未过期的缓存 tab
     */
    public boolean isShowCacheTab() {
        String content = SharePrefHelper.getInstance().getPref(KEY_TAB_CACHE, "");
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(content);
            // A missing end_time_ms reads as 0, so such an entry counts as expired. An end time
            // 1000 ms after now shows the tab; an end time equal to now does not.
            return !TextUtils.isEmpty(json.optString("path"))
                    && json.optLong("end_time_ms") > System.currentTimeMillis();
        } catch (Exception e) {
            // Content that does not parse counts as no cached tab.
            return false;
        }
    }
}
