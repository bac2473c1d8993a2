// Stand-in for the Lynx renderer (com.zenlafen, a renamed Lynx), which no registry serves:
// the Lynx environment singleton; reports the SDK version from the system property "lynx.sdk.version".
package com.zenlafen.tasm;

public class LynxEnv {
    private static final LynxEnv INSTANCE = new LynxEnv();

    public static LynxEnv inst() {
        return INSTANCE;
    }

    public String getLynxVersion() {
        return System.getProperty("lynx.sdk.version", "unknown");
    }
}
