// Stand-in for the JS bridge SDK's call context (com.bytedance.sdk.bridge.model), which no registry serves: the page's activity and the way to answer the call.
package com.bytedance.sdk.bridge.model;

import android.app.Activity;
import android.webkit.WebView;

public interface IBridgeContext {
    Activity getActivity();

    WebView getWebView();

    void callback(BridgeResult result);
}
