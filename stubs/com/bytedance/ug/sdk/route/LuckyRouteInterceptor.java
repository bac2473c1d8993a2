// Stand-in for the maker's LuckyRoute router (com.bytedance.ug.sdk.route), which no registry serves: may take over a route request before it opens.
package com.bytedance.ug.sdk.route;

public interface LuckyRouteInterceptor {
    boolean canIntercept(LuckyRouteRequest request);

    /** True when the request was handled here. */
    boolean intercept(LuckyRouteRequest request);

    int getInterceptorType();

    boolean isMustBeAwakened();
}
