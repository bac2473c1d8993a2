// Stand-in for the host app's app-context library (com.bytedance.ies.ugc.appcontext), which no registry serves: follows the app's activities and publishes resume and background changes as Rx streams.
package com.bytedance.ies.ugc.appcontext;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public final class AppMonitor {
    private static final PublishSubject<Activity> RESUMED = PublishSubject.create();
    private static final BehaviorSubject<Boolean> BACKGROUND = BehaviorSubject.create();
    private static volatile WeakReference<Activity> current = new WeakReference<>(null);
    // The application the callbacks are registered on; a new one (a test's new sandbox application) is followed anew.
    private static volatile Application registered;
    private static int started;

    private AppMonitor() {
    }

    private static void ensureRegistered() {
        Application app = ApplicationHolder.getApplication();
        if (app == null || registered == app) {
            return;
        }
        synchronized (AppMonitor.class) {
            if (registered == app) {
                return;
            }
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    current = new WeakReference<>(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    synchronized (AppMonitor.class) {
                        started++;
                        if (started == 1) {
                            BACKGROUND.onNext(false);
                        }
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    current = new WeakReference<>(activity);
                    RESUMED.onNext(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    synchronized (AppMonitor.class) {
                        started = Math.max(0, started - 1);
                        if (started == 0) {
                            BACKGROUND.onNext(true);
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (current.get() == activity) {
                        current = new WeakReference<>(null);
                    }
                }
            });
            if (registered != null) {
                started = 0;
            }
            registered = app;
        }
    }

    public static Activity getCurrentActivity() {
        ensureRegistered();
        return current.get();
    }

    /** Emits true when the app goes to the background and false when it comes back. */
    public static Observable<Boolean> getAppEnterBackgroundOb() {
        ensureRegistered();
        return BACKGROUND.distinctUntilChanged();
    }

    public static Observable<Activity> getActivityResumedOb() {
        ensureRegistered();
        return RESUMED;
    }
}
