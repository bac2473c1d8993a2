// Stand-in for the maker's LuckyRoute router (com.bytedance.ug.sdk.route), which no registry serves: keeps the interceptors in registration order.
package com.bytedance.ug.sdk.route;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LuckyRoute {
    private static final List<LuckyRouteInterceptor> INTERCEPTORS = new CopyOnWriteArrayList<>();

    private LuckyRoute() {
    }

    public static void registerInterceptor(LuckyRouteInterceptor interceptor) {
        if (interceptor != null && !INTERCEPTORS.contains(interceptor)) {
            INTERCEPTORS.add(interceptor);
        }
    }

    /** Opens a route: the interceptors in order; true when one took it over (the stand-in opens nothing else). */
    public static boolean open(android.content.Context context, String url) {
        LuckyRouteRequest request = new LuckyRouteRequest(context, url, null);
        for (LuckyRouteInterceptor interceptor : INTERCEPTORS) {
            if (interceptor.canIntercept(request) && interceptor.intercept(request)) {
                return true;
            }
        }
        return false;
    }
}
