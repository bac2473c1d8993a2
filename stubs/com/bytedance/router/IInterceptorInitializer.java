// Stand-in for the host's router SmartRouter (com.bytedance.router), which no registry serves: a generated class that fills the router's interceptor lists.
package com.bytedance.router;

import com.bytedance.router.interceptor.IInterceptor;

import java.util.List;
import java.util.Map;

public interface IInterceptorInitializer {
    void initAssignInterceptors(Map<String, IInterceptor> interceptors);

    void initSafeInterceptors(List<IInterceptor> interceptors);

    void initInterceptors(List<IInterceptor> interceptors);
}
