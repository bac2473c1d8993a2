/*
 * Keeps the shared values in one private SharedPreferences file, encoding them on write and
 * handing them back still encoded on read; Base64Decoder turns that text back into bytes.
 */
package com.bytedance.ug.sdk.luckydog.dataunion.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * The values this app shares with other apps of the union (DataUnionProvider, DataUnionActivity),
 * kept Base64-encoded on SharedPreferences.
 */
public class DataUnionStore {

    private static final String SP_NAME = "luckydog_data_union";

    private DataUnionStore() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The encoded value of the key, or null when there is none.
     */
    public static String getValue(Context context, String key) {
        // A null context or key reads as no value instead of throwing.
        if (context == null || key == null) {
            return null;
        }
        return getPreferences(context).getString(key, null);
    }

    public static void putValue(Context context, String key, String value) {
        if (context == null || key == null) {
            return;
        }
        // NO_WRAP keeps the text on one line, e.g. "abc" is stored as "YWJj"; a null value stores
        // null, which SharedPreferences treats as removing the key, and apply writes to disk
        // asynchronously.
        String encoded = value == null ? null : Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
        getPreferences(context).edit().putString(key, encoded).apply();
    }
}
