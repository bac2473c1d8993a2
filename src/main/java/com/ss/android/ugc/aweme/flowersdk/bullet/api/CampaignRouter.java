/*
 * Declares schema routing: openSchema takes a context and a URI, returns a boolean, and receives a
 * caller-supplied RouteResult whose extras an implementation can fill.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.api;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public interface CampaignRouter {
    // 路由结果
    class RouteResult {
        Bundle extras;

        public Bundle getExtras() {
            return extras;
        }

        public void setExtras(Bundle extras) {
            this.extras = extras;
        }
    }

    boolean openSchema(Context context, Uri uri, RouteResult reply);
}
