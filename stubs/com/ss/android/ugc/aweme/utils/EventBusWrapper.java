// Stand-in for the host app's EventBus wrapper (com.ss.android.ugc.aweme.utils), which no registry serves: registers subscribers on greenrobot's default EventBus.
package com.ss.android.ugc.aweme.utils;

import org.greenrobot.eventbus.EventBus;

public final class EventBusWrapper {

    private EventBusWrapper() {
    }

    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }
}
