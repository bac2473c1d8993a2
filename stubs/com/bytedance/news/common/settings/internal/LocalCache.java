// Stand-in for the maker's settings framework (com.bytedance.news.common.settings), which no registry serves: the last settings payload per settings id, kept in SharedPreferences.
package com.bytedance.news.common.settings.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.api.SettingsData;

import org.json.JSONObject;

public final class LocalCache {
    private static volatile LocalCache instance;
    private final SharedPreferences prefs;

    private LocalCache(Context context) {
        this.prefs = context.getSharedPreferences("__settings_local_cache", Context.MODE_PRIVATE);
    }

    public static LocalCache getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalCache.class) {
                if (instance == null) {
                    instance = new LocalCache(context);
                }
            }
        }
        return instance;
    }

    /** The stored payload of settingsId, or null when none was stored or it cannot be read. */
    public SettingsData getLocalSettingsData(String settingsId) {
        String json = prefs.getString("data_" + settingsId, null);
        if (json == null) {
            return null;
        }
        try {
            return new SettingsData(new JSONObject(json), prefs.getString("token_" + settingsId, ""));
        } catch (Exception e) {
            return null;
        }
    }
}
