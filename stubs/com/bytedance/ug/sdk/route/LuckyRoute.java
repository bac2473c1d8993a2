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
}
