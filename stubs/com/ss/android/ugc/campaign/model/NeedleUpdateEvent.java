// Stand-in for the host's needle (settings version) event (com.ss.android.ugc.campaign.model), posted on the EventBus when settings versions change.
package com.ss.android.ugc.campaign.model;

public class NeedleUpdateEvent {

    private final int staticVersion;
    private final int dynamicVersion;

    public NeedleUpdateEvent(int staticVersion, int dynamicVersion) {
        this.staticVersion = staticVersion;
        this.dynamicVersion = dynamicVersion;
    }

    public int getStaticVersion() {
        return staticVersion;
    }

    public int getDynamicVersion() {
        return dynamicVersion;
    }
}
