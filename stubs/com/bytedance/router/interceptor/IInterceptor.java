// Stand-in for the host's router SmartRouter (com.bytedance.router), which no registry serves: a route interceptor that a generated mapping class can declare (none does here).
package com.bytedance.router.interceptor;

public interface IInterceptor {
}
