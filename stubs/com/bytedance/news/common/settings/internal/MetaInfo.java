// Stand-in for the maker's settings framework (com.bytedance.news.common.settings), which no registry serves: per storage key the class version and the token of the payload last applied, in SharedPreferences.
package com.bytedance.news.common.settings.internal;

import android.content.Context;
import android.content.SharedPreferences;

public final class MetaInfo {
    private static volatile MetaInfo instance;
    private final Context context;
    private final SharedPreferences prefs;

    private MetaInfo(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("__settings_meta", Context.MODE_PRIVATE);
    }

    public static MetaInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (MetaInfo.class) {
                if (instance == null) {
                    instance = new MetaInfo(context);
                }
            }
        }
        return instance;
    }

    public int getSettingsVersion(String storageKey) {
        return prefs.getInt("version_" + storageKey, 0);
    }

    public void setSettingsVersion(String storageKey, int version) {
        prefs.edit().putInt("version_" + storageKey, version).apply();
    }

    /** True when the local cache of settingsId holds a payload newer than the one applied to storageKey. */
    public boolean needUpdate(String storageKey, String settingsId) {
        com.bytedance.news.common.settings.api.SettingsData cached =
                LocalCache.getInstance(context).getLocalSettingsData(settingsId);
        if (cached == null) {
            return false;
        }
        String applied = prefs.getString("token_" + storageKey, null);
        String token = cached.getToken() == null ? "" : cached.getToken();
        return applied == null || !applied.equals(token);
    }

    public void setStorageKeyUpdateToken(String storageKey, String token) {
        prefs.edit().putString("token_" + storageKey, token == null ? "" : token).apply();
    }

    public boolean isOneSpMigrateDone(String storageKey) {
        return prefs.getBoolean("one_sp_" + storageKey, false);
    }

    public void setOneSpMigrateDone(String storageKey) {
        prefs.edit().putBoolean("one_sp_" + storageKey, true).apply();
    }
}
