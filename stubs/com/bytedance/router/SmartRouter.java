// Stand-in for the host's router SmartRouter (com.bytedance.router), which no registry serves: a route opens the
// schema as an ACTION_VIEW intent with the given extras, at the app's activity declared for it when there is one (as the
// router's URL map names a page); nothing opens when no activity handles it.
package com.bytedance.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public final class SmartRouter {
    private SmartRouter() {
    }

    public static RouteBuilder buildRoute(Context context, String url) {
        return new RouteBuilder(context, url);
    }

    public static final class RouteBuilder {
        private final Context context;
        private final String url;
        private final Bundle extras = new Bundle();

        RouteBuilder(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public RouteBuilder withParam(Bundle bundle) {
            if (bundle != null) {
                extras.putAll(bundle);
            }
            return this;
        }

        /** Starts the activity for the URL; false when there is none or no context. */
        public boolean open() {
            if (context == null || url == null) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.putExtras(extras);
            intent.setComponent(intent.resolveActivity(context.getPackageManager()));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                Log.w("SmartRouter", "cannot open " + url + ": " + e);
                return false;
            }
        }
    }
}
