// Stand-in for the host app's location helper (com.ss.android.ugc.aweme.location), which no registry serves: the device is plain, so it answers from a cache the host fills (empty by default) and a system property for the switch (off by default).
package com.ss.android.ugc.aweme.location;

import android.location.Location;

public class SimpleLocationHelper {

    public static final SimpleLocationHelper INSTANCE = new SimpleLocationHelper();

    /** System property, "true" when location is switched on. */
    public static final String PROP_LOCATION_ENABLED = "host.location.enabled";

    private volatile Location cached;

    public static boolean isLocationEnabled() {
        return Boolean.getBoolean(PROP_LOCATION_ENABLED);
    }

    /** The last known location, or null when none is cached. */
    public Location getLocationFromCache(com.bytedance.bpea.basics.Cert cert) {
        return cached;
    }

    public void updateCache(Location location) {
        cached = location;
    }
}
