/*
 * Host permission hooks: a synchronous check for one permission, and an asynchronous request for
 * several that reports through IPermissionsResultCallback.
 */
package com.bytedance.ug.sdk.luckydog.api.depend.container;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ug.sdk.luckydog.api.depend.container.callback.IPermissionsResultCallback;

public interface ILuckyPermissionConfig {
    boolean hasPermission(Context context, String permission);

    void requestPermissions(Activity activity, String[] permissions, IPermissionsResultCallback callback);
}
