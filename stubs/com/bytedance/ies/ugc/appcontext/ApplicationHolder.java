// Stand-in for the host app's app-context library (com.bytedance.ies.ugc.appcontext), which no registry serves: keeps the Application; until one is set, the process's current Application is used.
package com.bytedance.ies.ugc.appcontext;

import android.app.Application;

public final class ApplicationHolder {
    private static volatile Application application;

    private ApplicationHolder() {
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        Application app = application;
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Throwable ignored) {
                app = null;
            }
            if (app != null) {
                application = app;
            }
        }
        return app;
    }
}
