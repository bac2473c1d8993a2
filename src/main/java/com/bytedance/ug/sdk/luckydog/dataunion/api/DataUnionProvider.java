/*
 * Serves stored values to other readers through a content URI. onCreate registers the single path
 * device_token under the authority packageName + ".luckydog". query treats the first projection
 * column as the key, looks it up in DataUnionStore and returns a one-column cursor named after
 * that key. Insert, update, delete and getType do nothing.
 */
package com.bytedance.ug.sdk.luckydog.dataunion.api;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class DataUnionProvider extends ContentProvider {

    private UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(getContext().getPackageName() + ".luckydog",
                "device_token", 1);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        Log.d("DataUnionProvider", "uri = " + uri.toString());
        // Without a projection there is no key, so null is returned instead of a cursor.
        if (strings != null && strings.length > 0) {
            String key = strings[0];
            Log.d("DataUnionProvider", "key = " + key);
            MatrixCursor matrixCursor = new MatrixCursor(new String[]{key}, 1);
            int match = uriMatcher.match(uri);
            // A non-matching URI still gets an empty cursor with the key column rather than null.
            if (match != 1) {
                Log.d("DataUnionProvider", "mUriMatcher 检验不匹配");
                return matrixCursor;
            }

            String value = DataUnionStore.getValue(getContext(), key);
            // Empty values give an empty cursor; otherwise the value is decoded with Base64Decoder
            // and added as the only row.
            if (!TextUtils.isEmpty(value)) {
                byte[] bytes = Base64Decoder.decode(value);
                matrixCursor.addRow(new String[]{new String(bytes)});
            }
            return matrixCursor;
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }
}
