// Stand-in for the host app's caching provider (com.ss.android.ugc.aweme.framework.services): asks the wrapped provider once and hands out that one instance.
package com.ss.android.ugc.aweme.framework.services;

public class SingletonProvider<T> implements ServiceProvider<T> {

    private final ServiceProvider<T> delegate;
    private volatile T instance;

    public SingletonProvider(ServiceProvider<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T get() {
        T result = instance;
        if (result == null) {
            synchronized (this) {
                result = instance;
                if (result == null) {
                    result = delegate.get();
                    instance = result;
                }
            }
        }
        return result;
    }
}
