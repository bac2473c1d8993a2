// Stand-in for the maker's lifecycle tool SDK (com.bytedance.ug.sdk.tools.lifecycle), which no registry serves: follows the app's activities (stack, top, foreground) and tells the registered callbacks.
package com.bytedance.ug.sdk.tools.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.ies.ugc.appcontext.ApplicationHolder;
import com.bytedance.ug.sdk.tools.lifecycle.callback.AppLifecycleCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static final LifecycleManager INSTANCE = new LifecycleManager();

    private final List<AppLifecycleCallback> callbacks = new CopyOnWriteArrayList<>();
    private final List<Activity> stack = new ArrayList<>();
    private int startedCount;
    private boolean registered;
    private Application registeredApp;

    private LifecycleManager() {
    }

    public static LifecycleManager getInstance() {
        INSTANCE.ensureRegistered();
        return INSTANCE;
    }

    private synchronized void ensureRegistered() {
        Application app = ApplicationHolder.getApplication();
        // A new Application (a test run starts one per test) drops what the old one followed.
        if (registered && app == registeredApp) {
            return;
        }
        if (app != null) {
            app.registerActivityLifecycleCallbacks(this);
            registered = true;
            registeredApp = app;
            stack.clear();
            startedCount = 0;
        }
    }

    public void register(AppLifecycleCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregister(AppLifecycleCallback callback) {
        callbacks.remove(callback);
    }

    public synchronized Activity getTopActivity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public synchronized Activity[] getActivityStack() {
        return stack.toArray(new Activity[0]);
    }

    public synchronized boolean isAppForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (this) {
            stack.remove(activity);
            stack.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean becameForeground;
        synchronized (this) {
            startedCount++;
            becameForeground = startedCount == 1;
        }
        if (becameForeground) {
            for (AppLifecycleCallback c : callbacks) {
                c.onEnterForeground(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (this) {
            stack.remove(activity);
            stack.add(activity);
        }
        for (AppLifecycleCallback c : callbacks) {
            c.onEnterActivityForeground(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean becameBackground;
        synchronized (this) {
            startedCount = Math.max(0, startedCount - 1);
            becameBackground = startedCount == 0;
        }
        if (becameBackground) {
            for (AppLifecycleCallback c : callbacks) {
                c.onEnterBackground(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (this) {
            stack.remove(activity);
        }
        for (AppLifecycleCallback c : callbacks) {
            c.onActivityDestroyed(activity);
        }
    }
}
