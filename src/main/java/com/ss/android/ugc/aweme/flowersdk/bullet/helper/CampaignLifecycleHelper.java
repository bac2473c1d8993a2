/*
 * Relays the host app's foreground and background changes to a Bullet container as named events.
 * The constructor registers visibilityAction with the host's ActivityProvider. Its onConfirm and
 * onCancel go to visibilityListener, which builds an event and hands it to dispatchEvent, and
 * dispatchEvent forwards it to the container. The active flag, cleared by onPause and onDestroy
 * and set by onResume, decides whether events are sent, and onDestroy also drops the container and
 * context. resolveUri stands apart from this path and maps a Uri through SchemaHelper.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.helper;

import android.content.Context;
import android.net.Uri;

import com.bytedance.ies.bullet.core.kit.bridge.IEvent;
import com.bytedance.ies.bullet.ui.common.BulletContainerView;
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger;
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.SchemaHelper;
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter;
import com.ss.android.ugc.aweme.flowersdk.host.api.ActionListener;
import com.ss.android.ugc.aweme.flowersdk.host.api.ActivityProvider;
import com.ss.android.ugc.aweme.flowersdk.host.api.AppVisibilityListener;

public class CampaignLifecycleHelper {
    BulletContainerView container;
    Context context;
    /**
     * Volatile because the lifecycle methods write it and the host callbacks read it, and those
     * may run on different threads. While it is false, visibility changes are dropped, not queued.
     */
    volatile boolean active = true;
    /**
     * Going to the background becomes an "appResignActive" event and returning to the foreground
     * an "appBecomeActive" event, each with null params.
     */
    AppVisibilityListener visibilityListener = new AppVisibilityListener() {
        @Override
        public void onStop() {
            if (CampaignLifecycleHelper.this.active) {
                CampaignLifecycleHelper.this.dispatchEvent(new IEvent() {
                    @Override
                    public Object getParams() {
                        return null;
                    }

                    @Override
                    public String getName() {
                        return "appResignActive";
                    }
                });
            }
        }

        @Override
        public void onStart() {
            if (CampaignLifecycleHelper.this.active) {
                CampaignLifecycleHelper.this.dispatchEvent(new IEvent() {
                    @Override
                    public Object getParams() {
                        return null;
                    }

                    @Override
                    public String getName() {
                        return "appBecomeActive";
                    }
                });
            }
        }
    };

    /**
     * The host's visibility callbacks, handed on to visibilityListener.
     */
    final ActionListener visibilityAction = new ActionListener() {
        @Override
        public void onConfirm() {
            visibilityListener.onStop();
        }

        @Override
        public void onCancel() {
            visibilityListener.onStart();
        }
    };

    public CampaignLifecycleHelper(Context context, BulletContainerView container) {
        this.context = context;
        this.container = container;
        // Registered on construction with the host's ActivityProvider, which reports the app
        // coming to the foreground as onCancel and going to the background as onConfirm (as
        // ForegroundTrigger reads them). The provider has no way to unregister, so onDestroy
        // drops the container and later callbacks do nothing. A host without an ActivityProvider
        // sends no foreground/background events.
        ActivityProvider activityProvider = HostServiceCenter.INSTANCE.getService(ActivityProvider.class);
        if (activityProvider != null) {
            activityProvider.addCallback(this.visibilityAction);
        }
        // Repeats the field's initial value, so a newly built helper delivers events at once.
        this.active = true;
        FlowerLogger.logInfo("BulletHelper", "BulletHelper init id = ", container == null ? "" : container.getSessionId());
    }

    /**
     * After this the helper cannot be revived: onResume sets active again, but dispatchEvent still
     * finds no container.
     */
    public void onDestroy() {
        String[] strArr = new String[2];
        strArr[0] = "BulletHelper onDestroy id = ";
        strArr[1] = this.container == null ? "" : this.container.getSessionId();
        FlowerLogger.logInfo("BulletHelper", strArr);
        // Clearing container makes any late callback a no-op through the null check in
        // dispatchEvent.
        this.container = null;
        this.context = null;
        this.active = false;
    }

    /**
     * Only silences events. The container and the host registration stay in place, so onResume
     * restores delivery.
     */
    public void onPause() {
        String[] strArr = new String[2];
        strArr[0] = "BulletHelper onPause id = ";
        strArr[1] = this.container == null ? "" : this.container.getSessionId();
        FlowerLogger.logInfo("BulletHelper", strArr);
        this.active = false;
    }

    public void onResume() {
        String[] strArr = new String[2];
        strArr[0] = "BulletHelper onResume id = ";
        strArr[1] = this.container == null ? "" : this.container.getSessionId();
        FlowerLogger.logInfo("BulletHelper", strArr);
        this.active = true;
    }

    public Uri resolveUri(Uri uri) {
        // A null Uri yields null without consulting SchemaHelper.
        return uri != null ? SchemaHelper.INSTANCE.getRealSchema(uri.toString()) : null;
    }

    /**
     * Logs the event name and session id before forwarding. Once the container is gone after
     * onDestroy, nothing is logged or sent.
     */
    private void dispatchEvent(IEvent event) {
        if (this.container != null) {
            String[] strArr = new String[4];
            strArr[0] = "BulletHelper onEvent ";
            strArr[1] = event.getName();
            strArr[2] = " id = ";
            strArr[3] = this.container == null ? "" : this.container.getSessionId();
            FlowerLogger.logInfo("BulletHelper", strArr);
            this.container.onEvent(event);
        }
    }
}
