// Stand-in for the host app's debug switch (com.ss.android.ugc.aweme.debug), which no registry serves: answers from a system property, off by default.
package com.ss.android.ugc.aweme.debug;

public final class DebugConfig {

    /** System property, "true" for a debug host. */
    public static final String PROP_DEBUG = "host.debug";

    private DebugConfig() {
    }

    public static boolean isOpen() {
        return Boolean.getBoolean(PROP_DEBUG);
    }
}
