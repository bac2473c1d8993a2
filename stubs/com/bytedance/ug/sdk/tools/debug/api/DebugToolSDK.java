// Stand-in for the maker's debug tool SDK (com.bytedance.ug.sdk.tools.debug), which no registry serves: keeps the
// debug pages added, ordered by priority; show() only logs them (the tool's panel is not rebuilt).
package com.bytedance.ug.sdk.tools.debug.api;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DebugToolSDK {
    private static final String TAG = "DebugToolSDK";

    private static final class Page {
        final String name;
        final int priority;
        final View view;

        Page(String name, int priority, View view) {
            this.name = name;
            this.priority = priority;
            this.view = view;
        }
    }

    private static final List<Page> PAGES = new ArrayList<>();

    private DebugToolSDK() {
    }

    /** Adds or replaces the page of that name; higher priority pages come first. */
    public static synchronized void addPage(String name, int priority, View page) {
        for (int i = PAGES.size() - 1; i >= 0; i--) {
            if (PAGES.get(i).name.equals(name)) {
                PAGES.remove(i);
            }
        }
        PAGES.add(new Page(name, priority, page));
        Collections.sort(PAGES, (a, b) -> Integer.compare(b.priority, a.priority));
    }

    public static synchronized void show() {
        StringBuilder sb = new StringBuilder();
        for (Page p : PAGES) {
            sb.append(p.name).append('(').append(p.priority).append(") ");
        }
        Log.i(TAG, "debug pages: " + sb.toString().trim());
    }
}
