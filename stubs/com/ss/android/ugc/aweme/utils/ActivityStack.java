// Stand-in for the host app's activity stack (com.ss.android.ugc.aweme.utils), which no registry serves: follows activities through the application's lifecycle callbacks once init is called.
package com.ss.android.ugc.aweme.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ActivityStack {

    private static final List<WeakReference<Activity>> STACK = new ArrayList<>();
    private static boolean initialized;

    private ActivityStack() {
    }

    public static synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (ActivityStack.class) {
                    STACK.add(new WeakReference<>(activity));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (ActivityStack.class) {
                    for (int i = STACK.size() - 1; i >= 0; i--) {
                        Activity a = STACK.get(i).get();
                        if (a == null || a == activity) {
                            STACK.remove(i);
                        }
                    }
                }
            }
        });
    }

    /** The most recently created activity still alive, or null. */
    public static synchronized Activity getTopActivity() {
        for (int i = STACK.size() - 1; i >= 0; i--) {
            Activity a = STACK.get(i).get();
            if (a != null) {
                return a;
            }
        }
        return null;
    }
}
