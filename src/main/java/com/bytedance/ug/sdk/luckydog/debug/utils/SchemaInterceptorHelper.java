/*
 * One call hands DebugRouteInterceptor's single instance to LuckyRoute, which then offers its
 * route requests to the debug interceptor.
 */
package com.bytedance.ug.sdk.luckydog.debug.utils;

import com.bytedance.ug.sdk.luckydog.debug.route.DebugRouteInterceptor;
import com.bytedance.ug.sdk.route.LuckyRoute;

/**
 * Registers the debug route interceptor (polaris debug pages) with LuckyRoute.
 */
public class SchemaInterceptorHelper {

    private SchemaInterceptorHelper() {
    }

    public static void registerInterceptor() {
        LuckyRoute.registerInterceptor(DebugRouteInterceptor.INSTANCE);
    }
}
