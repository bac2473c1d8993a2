// Stand-in for XBridge's native-to-page event (com.bytedance.ies.xbridge.event), which no registry serves: a named event with a time and optional parameters.
package com.bytedance.ies.xbridge.event;

import com.bytedance.ies.xbridge.XReadableMap;

public class Event {
    private final String eventName;
    private final long timestamp;
    private final XReadableMap params;

    public Event(String eventName, long timestamp) {
        this(eventName, timestamp, null);
    }

    public Event(String eventName, long timestamp, XReadableMap params) {
        this.eventName = eventName;
        this.timestamp = timestamp;
        this.params = params;
    }

    public String getEventName() {
        return eventName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public XReadableMap getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "Event(" + eventName + ", " + timestamp + ", " + params + ")";
    }
}
