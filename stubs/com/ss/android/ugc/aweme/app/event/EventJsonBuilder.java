// Stand-in for the host app's event parameter builder (com.ss.android.ugc.aweme.app.event), which no registry serves: collects values into an org.json object.
package com.ss.android.ugc.aweme.app.event;

import org.json.JSONObject;

public class EventJsonBuilder {

    private final JSONObject json = new JSONObject();

    private EventJsonBuilder() {
    }

    public static EventJsonBuilder newBuilder() {
        return new EventJsonBuilder();
    }

    public JSONObject build() {
        return json;
    }
}
