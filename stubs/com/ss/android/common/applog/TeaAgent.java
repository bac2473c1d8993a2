// Stand-in for the applog agent (com.ss.android.common.applog), which no registry serves: answers the device and install ids from system properties, null when unset.
package com.ss.android.common.applog;

public final class TeaAgent {

    /** System property holding the server device id. */
    public static final String PROP_DEVICE_ID = "host.applog.device_id";
    /** System property holding the install id. */
    public static final String PROP_INSTALL_ID = "host.applog.install_id";

    private TeaAgent() {
    }

    public static String getServerDeviceId() {
        return System.getProperty(PROP_DEVICE_ID);
    }

    public static String getInstallId() {
        return System.getProperty(PROP_INSTALL_ID);
    }

    /** System property holding the device's OAID. */
    public static final String PROP_OAID = "host.applog.oaid";

    public static String getOaid() {
        return System.getProperty(PROP_OAID);
    }

    /** System property holding the device's open UDID. */
    public static final String PROP_OPEN_UDID = "host.applog.openudid";

    public static String getOpenUdid() {
        return System.getProperty(PROP_OPEN_UDID);
    }
}
