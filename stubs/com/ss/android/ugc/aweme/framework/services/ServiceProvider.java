// Stand-in for the host app's service provider contract (com.ss.android.ugc.aweme.framework.services): makes the instance bound in ServiceManager.
package com.ss.android.ugc.aweme.framework.services;

public interface ServiceProvider<T> {
    T get();
}
