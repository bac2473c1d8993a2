/*
 * Reads and writes string values in one private SharedPreferences file, through an eager
 * singleton. The file is fetched from the app context on every call, so nothing is stored before
 * that context exists. Until then, reads return the default, and writes and removals do nothing.
 */
package com.bytedance.ug.sdk.luckydog.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogApiConfigManager;

/**
 * LuckyDog 的 SharedPreferences 存储
 */
public class SharePrefHelper {

    private static final String SP_NAME = "luckydog_sdk_sp";
    private static final SharePrefHelper sInstance = new SharePrefHelper();

    private SharePrefHelper() {
    }

    public static SharePrefHelper getInstance() {
        return sInstance;
    }

    private SharedPreferences getSp() {
        Context context = LuckyDogApiConfigManager.getAppContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getPref(String key, String defValue) {
        SharedPreferences sp = getSp();
        // With no context this gives defValue, even when the key was written earlier.
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public void setPref(String key, String value) {
        SharedPreferences sp = getSp();
        if (sp != null) {
            // apply writes to disk in the background, but the next getPref already sees the new
            // value.
            sp.edit().putString(key, value).apply();
        }
    }

    public void removePref(String key) {
        SharedPreferences sp = getSp();
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }
}
