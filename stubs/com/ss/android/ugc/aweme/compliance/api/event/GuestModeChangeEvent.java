// Stand-in for the host app's guest mode event (com.ss.android.ugc.aweme.compliance.api.event), posted on the EventBus when guest mode changes.
package com.ss.android.ugc.aweme.compliance.api.event;

public class GuestModeChangeEvent {

    private final boolean status;

    public GuestModeChangeEvent(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }
}
