/*
 * Result of a permission request; onDenied names a single permission.
 */
package com.bytedance.ug.sdk.luckydog.api.depend.container.callback;

public interface IPermissionsResultCallback {
    void onGranted();

    void onDenied(String permission);
}
