// Stand-in for the host app's skin helper (com.ss.android.ugc.aweme.setting), which no registry serves: the skin name comes from a system property, "light" by default.
package com.ss.android.ugc.aweme.setting;

public final class TiktokSkinHelper {

    /** System property with the current skin name. */
    public static final String PROP_SKIN = "host.skin";

    private TiktokSkinHelper() {
    }

    public static String currentSkinName() {
        return System.getProperty(PROP_SKIN, "light");
    }
}
