// Stand-in for the maker's payment SDK (com.android.ttcjpaysdk), which no registry serves: opens a schema on
// behalf of the payment SDK.
package com.android.ttcjpaysdk.ttcjpayapi;

import android.content.Context;

public interface IOpenSchemeWithContextCallback {
    void openScheme(Context context, String scheme);
}
