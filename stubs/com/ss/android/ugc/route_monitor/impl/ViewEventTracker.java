// Stand-in for the host's route monitor click tracker (com.ss.android.ugc.route_monitor.impl), which no registry serves: counts clicks and remembers the last clicked view.
package com.ss.android.ugc.route_monitor.impl;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicLong;

public final class ViewEventTracker {

    private static final AtomicLong CLICKS = new AtomicLong();
    private static volatile WeakReference<View> lastClicked = new WeakReference<>(null);

    private ViewEventTracker() {
    }

    public static void onViewClick(View view) {
        CLICKS.incrementAndGet();
        lastClicked = new WeakReference<>(view);
    }

    public static long getClickCount() {
        return CLICKS.get();
    }

    public static View getLastClickedView() {
        return lastClicked.get();
    }
}
