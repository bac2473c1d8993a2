// Stand-in for the maker's LuckyRoute router (com.bytedance.ug.sdk.route), which no registry serves: one route request, its URL and extras.
package com.bytedance.ug.sdk.route;

import android.content.Context;
import android.os.Bundle;

public class LuckyRouteRequest {
    private final Context context;
    private final String url;
    private final Bundle extras;

    public LuckyRouteRequest(Context context, String url, Bundle extras) {
        this.context = context;
        this.url = url;
        this.extras = extras;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public Bundle getExtras() {
        return extras;
    }
}
