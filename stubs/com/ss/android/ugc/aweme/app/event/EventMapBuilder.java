// Stand-in for the host app's event map builder (com.ss.android.ugc.aweme.app.event), which no registry serves: collects string parameters in order.
package com.ss.android.ugc.aweme.app.event;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventMapBuilder {

    private final Map<String, String> params = new LinkedHashMap<>();

    private EventMapBuilder() {
    }

    public static EventMapBuilder newBuilder() {
        return new EventMapBuilder();
    }

    public EventMapBuilder appendParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Map<String, String> builder() {
        return params;
    }
}
