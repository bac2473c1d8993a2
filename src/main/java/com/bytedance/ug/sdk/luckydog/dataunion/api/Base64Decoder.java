/*
 * Wraps Android Base64 with DEFAULT flags, which also reads the single-line NO_WRAP text that
 * DataUnionStore writes.
 */
package com.bytedance.ug.sdk.luckydog.dataunion.api;

import android.util.Base64;

/**
 * Decodes the Base64 values of DataUnionStore.
 */
public class Base64Decoder {

    private Base64Decoder() {
    }

    public static byte[] decode(String value) {
        return Base64.decode(value, Base64.DEFAULT);
    }
}
