// Stand-in for the maker's key-value store Keva (com.bytedance.keva), which no registry serves: each repo is a
// SharedPreferences file of the same name.
package com.bytedance.keva;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ies.ugc.appcontext.ApplicationHolder;

public final class Keva {
    private final SharedPreferences prefs;

    private Keva(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** The repo over the SharedPreferences file repoName; null without a context. */
    public static Keva getRepoFromSp(Context context, String repoName, int mode) {
        if (context == null || repoName == null) {
            return null;
        }
        return new Keva(context.getSharedPreferences(repoName, Context.MODE_PRIVATE));
    }

    public static Keva getRepo(String repoName) {
        Context context = ApplicationHolder.getApplication();
        if (context == null) {
            throw new IllegalStateException("no Application for Keva repo " + repoName);
        }
        return new Keva(context.getSharedPreferences(repoName, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }


    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void storeLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void storeBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
