/*
 * Interceptor initializer that registers nothing. Each init method receives a collection from the
 * caller and returns without adding to it, so the assigned, safe and general interceptor
 * collections stay exactly as they were passed in.
 */
package com.bytedance.router.mapping;

import com.bytedance.router.IInterceptorInitializer;
import com.bytedance.router.interceptor.IInterceptor;

import java.util.List;
import java.util.Map;

public class SmartRouterInterceptor$$com_ss_android_ugc_aweme_flower_plugin implements IInterceptorInitializer {
    public SmartRouterInterceptor$$com_ss_android_ugc_aweme_flower_plugin() {
    }

    public void initAssignInterceptors(Map<String, IInterceptor> arg1) {
    }

    public void initSafeInterceptors(List<IInterceptor> arg1) {
    }

    public void initInterceptors(List<IInterceptor> arg1) {
    }
}
