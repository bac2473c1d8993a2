// Stand-in for the maker's security SDK (com.bytedance.mobsec.metasec), which no registry serves: keeps one manager per app id with its device and install ids; a report is only logged.
package com.bytedance.mobsec.metasec.ml;

import android.content.Context;
import android.util.Log;

public class MSManager {
    public interface IMSConfig {
        long getAppId();

        int getMSInternalType();

        String getMSChannel();
    }

    private final String appId;
    private final IMSConfig config;
    private volatile String deviceId = "";
    private volatile String installId = "";

    MSManager(String appId, IMSConfig config) {
        this.appId = appId;
        this.config = config;
    }

    /** The manager for config's app id, made and registered on first use. */
    public static MSManager getInstance(Context context, IMSConfig config) {
        return MSManagerUtils.obtain(String.valueOf(config.getAppId()), config);
    }

    public void setDeviceID(String deviceId) {
        this.deviceId = deviceId == null ? "" : deviceId;
    }

    public void setInstallID(String installId) {
        this.installId = installId == null ? "" : installId;
    }

    public void report(String scene) {
        Log.i("MSManager", "report appId=" + appId + " scene=" + scene + " did=" + deviceId + " iid=" + installId);
    }
}
