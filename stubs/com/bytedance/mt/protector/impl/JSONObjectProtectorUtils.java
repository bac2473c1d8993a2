// Stand-in for the maker's crash-guard helpers (com.bytedance.mt.protector), which no registry serves: reads JSONObject members through org.json.
package com.bytedance.mt.protector.impl;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONObjectProtectorUtils {
    private JSONObjectProtectorUtils() {
    }

    public static JSONObject getJSONObject(JSONObject object, String key) throws JSONException {
        return object.getJSONObject(key);
    }

    public static int getInt(JSONObject object, String key) throws JSONException {
        return object.getInt(key);
    }

    public static long getLong(JSONObject object, String key) throws JSONException {
        return object.getLong(key);
    }
}
