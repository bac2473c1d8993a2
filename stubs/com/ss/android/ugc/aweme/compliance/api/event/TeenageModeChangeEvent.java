// Stand-in for the host app's teen mode event (com.ss.android.ugc.aweme.compliance.api.event), posted on the EventBus when teen mode changes.
package com.ss.android.ugc.aweme.compliance.api.event;

public class TeenageModeChangeEvent {

    private final boolean status;

    public TeenageModeChangeEvent(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }
}
