// Stand-in for downloadlib's open-app result (com.ss.android.downloadlib), which no registry serves: the outcome type of an attempt to open a store.
package com.ss.android.downloadlib.addownload.model;

public class OpenAppResult {

    /** The market was opened. */
    public static final int TYPE_MARKET_SUCCESS = 5;
    /** The market could not be opened. */
    public static final int TYPE_MARKET_FAILED = 6;

    private final int type;
    private final String message;

    public OpenAppResult(int type) {
        this(type, null);
    }

    public OpenAppResult(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
