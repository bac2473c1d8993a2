// Stand-in for the maker's payment SDK (com.android.ttcjpaysdk), which no registry serves: keeps the callback
// through which the SDK opens schemas; no payment is possible here.
package com.android.ttcjpaysdk.ttcjpayapi;

public final class TTCJPayUtils {
    private static final TTCJPayUtils INSTANCE = new TTCJPayUtils();

    private volatile IOpenSchemeWithContextCallback openSchemeCallback;

    private TTCJPayUtils() {
    }

    public static TTCJPayUtils getInstance() {
        return INSTANCE;
    }

    public TTCJPayUtils setOpenSchemeWithContextCallback(IOpenSchemeWithContextCallback callback) {
        this.openSchemeCallback = callback;
        return this;
    }
}
