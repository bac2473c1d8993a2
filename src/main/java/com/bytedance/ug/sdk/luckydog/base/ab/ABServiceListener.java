/*
 * Callback given the service interface and the implementation now chosen for it.
 */
package com.bytedance.ug.sdk.luckydog.base.ab;

/**
 * Told when the implementation chosen for an AB service changes.
 */
public interface ABServiceListener {
    void onServiceChanged(Class<? extends IABService> service, IABService impl);
}
