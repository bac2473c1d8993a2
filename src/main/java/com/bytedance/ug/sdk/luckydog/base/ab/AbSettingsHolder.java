/*
 * Process-wide holder of one settings JSONObject, which is null until setSettings is called. The
 * field is volatile, so readers see the latest reference. getSettings returns that same object, so
 * every caller shares it.
 */
package com.bytedance.ug.sdk.luckydog.base.ab;

import org.json.JSONObject;

/**
 * Holds the A/B settings (module_dimension, global_dimension) that ABServiceManager picks schemes
 * from; null until they are set.
 */
public class AbSettingsHolder {

    private static final AbSettingsHolder sInstance = new AbSettingsHolder();

    private volatile JSONObject settings;

    private AbSettingsHolder() {
    }

    public static AbSettingsHolder getInstance() {
        return sInstance;
    }

    public JSONObject getSettings() {
        return settings;
    }

    public void setSettings(JSONObject settings) {
        this.settings = settings;
    }
}
