// Stand-in for the maker's lifecycle tool SDK (com.bytedance.ug.sdk.tools.lifecycle), which no registry serves: told when the app or an activity comes to the foreground or goes away.
package com.bytedance.ug.sdk.tools.lifecycle.callback;

import android.app.Activity;

public interface AppLifecycleCallback {
    /** The app came to the foreground (its first activity started). */
    void onEnterForeground(Activity activity);

    /** The app went to the background (its last activity stopped). */
    void onEnterBackground(Activity activity);

    /** An activity was resumed. */
    void onEnterActivityForeground(Activity activity);

    void onActivityDestroyed(Activity activity);
}
