// Stand-in for the host app's teen mode service (com.ss.android.ugc.aweme.compliance.api.services.teenmode), which no registry serves: answers from a system property, off by default.
package com.ss.android.ugc.aweme.compliance.api.services.teenmode;

public final class TeenModeServiceProxy {

    /** System property, "true" when teen mode is on. */
    public static final String PROP_TEEN_MODE = "host.compliance.teen_mode";

    private TeenModeServiceProxy() {
    }

    public static boolean isTeenModeON() {
        return Boolean.getBoolean(PROP_TEEN_MODE);
    }
}
