// Stand-in for the maker's settings framework (com.bytedance.news.common.settings), which no registry serves: the context the framework was started with (falls back to the process's Application).
package com.bytedance.news.common.settings.internal;

import android.content.Context;

import com.bytedance.ies.ugc.appcontext.ApplicationHolder;

public final class GlobalConfig {
    private static volatile Context context;

    private GlobalConfig() {
    }

    public static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static Context getContext() {
        Context c = context;
        return c != null ? c : ApplicationHolder.getApplication();
    }
}
