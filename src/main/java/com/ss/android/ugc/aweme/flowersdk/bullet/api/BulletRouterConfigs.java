/*
 * Contract for opening a Uri in the Bullet container, with a small holder for the bundle the
 * caller passes.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.api;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens a schema in the Bullet container with the caller's router settings.
 */
public interface BulletRouterConfigs {

    /**
     * What the caller hands the router; only the bundle is carried into the container.
     */
    class RouterConfig {
        private Bundle bundle;

        /**
         * The bundle stays null until setBundle is called.
         */
        public RouterConfig() {
        }

        public RouterConfig(Bundle bundle) {
            this.bundle = bundle;
        }

        public Bundle getBundle() {
            return bundle;
        }

        public void setBundle(Bundle bundle) {
            this.bundle = bundle;
        }
    }

    /**
     * Returns a boolean, so callers can tell whether the open happened.
     */
    boolean open(Context context, Uri uri, RouterConfig config);
}
