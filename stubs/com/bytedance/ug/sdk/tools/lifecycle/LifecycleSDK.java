// Stand-in for the maker's lifecycle tool SDK (com.bytedance.ug.sdk.tools.lifecycle), which no registry serves: static entry points onto LifecycleManager.
package com.bytedance.ug.sdk.tools.lifecycle;

import android.app.Activity;

import com.bytedance.ug.sdk.tools.lifecycle.callback.AppLifecycleCallback;

public final class LifecycleSDK {
    private LifecycleSDK() {
    }

    public static void registerAppLifecycleCallback(AppLifecycleCallback callback) {
        LifecycleManager.getInstance().register(callback);
    }

    public static void unRegisterAppLifecycleCallback(AppLifecycleCallback callback) {
        LifecycleManager.getInstance().unregister(callback);
    }

    public static Activity getTopActivity() {
        return LifecycleManager.getInstance().getTopActivity();
    }

    public static Activity[] getActivityStack() {
        return LifecycleManager.getInstance().getActivityStack();
    }

    /** True while at least one activity of the app is started. */
    public static boolean isAppVisible() {
        return LifecycleManager.getInstance().isAppForeground();
    }

    public static boolean isAppForeground() {
        return LifecycleManager.getInstance().isAppForeground();
    }
}
