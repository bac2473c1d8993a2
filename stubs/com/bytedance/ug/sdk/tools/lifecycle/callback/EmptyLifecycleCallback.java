// Stand-in for the maker's lifecycle tool SDK (com.bytedance.ug.sdk.tools.lifecycle), which no registry serves: an AppLifecycleCallback that does nothing, to override in part.
package com.bytedance.ug.sdk.tools.lifecycle.callback;

import android.app.Activity;

public class EmptyLifecycleCallback implements AppLifecycleCallback {
    @Override
    public void onEnterForeground(Activity activity) {
    }

    @Override
    public void onEnterBackground(Activity activity) {
    }

    @Override
    public void onEnterActivityForeground(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
