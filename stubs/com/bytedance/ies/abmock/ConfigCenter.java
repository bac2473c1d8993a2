// Stand-in for the host's experiment and config library (com.bytedance.ies.abmock), which no registry serves: config values by key, kept as strings in the SharedPreferences file "abmock_config_center"; a system
// property "abmock.<key>" takes precedence, so a runner can set values without the app.
package com.bytedance.ies.abmock;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ies.ugc.appcontext.ApplicationHolder;

public final class ConfigCenter {
    private static final ConfigCenter INSTANCE = new ConfigCenter();

    private ConfigCenter() {
    }

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context c = ApplicationHolder.getApplication();
        return c == null ? null : c.getSharedPreferences("abmock_config_center", Context.MODE_PRIVATE);
    }

    /** The value of key as a String, or null when it is not set. */
    public Object getValueByKey(String key) {
        if (key == null) {
            return null;
        }
        String prop = System.getProperty("abmock." + key);
        if (prop != null) {
            return prop;
        }
        SharedPreferences p = prefs();
        return p == null ? null : p.getString(key, null);
    }

    /** Same as getValueByKey(key); the flag (whether to record exposure) is not used here. */
    public Object getValueByKey(String key, boolean exposure) {
        return getValueByKey(key);
    }
}
