// Stand-in for the maker's data prefetch library (com.bytedance.ies.tools.prefetch), which no registry serves: one request to prefetch: URL, method, headers and JSON body.
package com.bytedance.ies.tools.prefetch;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

public class PrefetchRequest {
    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final JSONObject data;

    public PrefetchRequest(String url, String method, Map<String, String> headers, JSONObject data) {
        this.url = url;
        this.method = method == null ? "GET" : method;
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public JSONObject getData() {
        return data;
    }
}
