// Stand-in for the maker's data prefetch library (com.bytedance.ies.tools.prefetch), which no registry serves: a cached response; formatted as {"raw": body JSON, "cached": ..., "fetch_time": ...}.
package com.bytedance.ies.tools.prefetch;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefetchResponse {
    private final String body;
    private final long fetchTime;

    public PrefetchResponse(String body, long fetchTime) {
        this.body = body;
        this.fetchTime = fetchTime;
    }

    public String getBody() {
        return body;
    }

    /** The body as JSON under "raw" (an object holding "text" when the body is not a JSON object). */
    public JSONObject getFormattedJSONObject(boolean cached) {
        JSONObject out = new JSONObject();
        try {
            JSONObject raw;
            try {
                raw = new JSONObject(body == null ? "" : body);
            } catch (JSONException notJson) {
                raw = new JSONObject().put("text", body);
            }
            out.put("raw", raw);
            out.put("cached", cached ? 1 : 0);
            out.put("fetch_time", fetchTime);
        } catch (JSONException ignored) {
            // put with a non-null key does not throw
        }
        return out;
    }
}
