// Stand-in for the host's experiment and config library (com.bytedance.ies.abmock), which no registry serves: typed settings values read from ConfigCenter, with the caller's default when unset or unreadable.
package com.bytedance.ies.abmock;

public final class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public int getIntValue(String key, int defaultValue) {
        Object v = ConfigCenter.getInstance().getValueByKey(key);
        if (v == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(v.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
