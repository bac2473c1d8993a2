// Stand-in for the host app's dialog state tracker (com.ss.android.ugc.aweme.share.viewmodel), which no registry serves: one per activity, keeps the privacy dialog listener and tells it when the host reports the dialog shown or hidden.
package com.ss.android.ugc.aweme.share.viewmodel;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class DialogShowingManager {

    private static final Map<Activity, DialogShowingManager> INSTANCES = new WeakHashMap<>();

    private OnGuideShowingListener privacyListener;
    private boolean privacyDialogShowing;

    private DialogShowingManager() {
    }

    public static DialogShowingManager getInstance(Activity activity) {
        synchronized (INSTANCES) {
            DialogShowingManager manager = INSTANCES.get(activity);
            if (manager == null) {
                manager = new DialogShowingManager();
                INSTANCES.put(activity, manager);
            }
            return manager;
        }
    }

    public void setOnPrivacyDialogStateChangeListener(OnGuideShowingListener listener) {
        privacyListener = listener;
    }

    public boolean isPrivacyDialogShowing() {
        return privacyDialogShowing;
    }

    /** Called by the host when its privacy dialog appears or goes away. */
    public void setPrivacyDialogShowing(boolean showing) {
        privacyDialogShowing = showing;
        OnGuideShowingListener listener = privacyListener;
        if (listener != null) {
            if (showing) {
                listener.onGuideShow();
            } else {
                listener.onGuideHide();
            }
        }
    }

    public interface OnGuideShowingListener {
        void onGuideShow();

        void onGuideHide();
    }
}
