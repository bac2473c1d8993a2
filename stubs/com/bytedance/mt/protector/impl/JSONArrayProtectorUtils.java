// Stand-in for the maker's crash-guard helpers (com.bytedance.mt.protector), which no registry serves: reads JSONArray items through org.json.
package com.bytedance.mt.protector.impl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONArrayProtectorUtils {
    private JSONArrayProtectorUtils() {
    }

    public static long getLong(JSONArray array, int index) throws JSONException {
        return array.getLong(index);
    }

    public static JSONObject getJSONObject(JSONArray array, int index) throws JSONException {
        return array.getJSONObject(index);
    }
}
