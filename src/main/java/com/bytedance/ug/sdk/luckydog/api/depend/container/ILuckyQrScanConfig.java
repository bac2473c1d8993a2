/*
 * Host QR scanner started from an activity with JSON params; the scanned text or an error comes
 * back through IQrScanCallback.
 */
package com.bytedance.ug.sdk.luckydog.api.depend.container;

import android.app.Activity;

import com.bytedance.ug.sdk.luckydog.api.depend.container.callback.IQrScanCallback;

import org.json.JSONObject;

public interface ILuckyQrScanConfig {
    void startQrScan(Activity activity, JSONObject params, IQrScanCallback callback);
}
