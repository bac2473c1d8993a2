// Stand-in for the JS bridge SDK's call result (com.bytedance.sdk.bridge.model), which no registry serves: code, data and message of one answer, as JSON {code, data, msg}.
package com.bytedance.sdk.bridge.model;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeResult {
    private final int code;
    private final JSONObject data;
    private final String message;

    public BridgeResult(int code, JSONObject data, String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public JSONObject getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("data", data != null ? data : new JSONObject());
            json.put("msg", message != null ? message : "");
        } catch (JSONException ignored) {
            // put with a String key and these values does not throw
        }
        return json;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
