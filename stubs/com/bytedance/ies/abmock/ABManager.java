// Stand-in for the host's experiment and config library (com.bytedance.ies.abmock), which no registry serves: typed experiment values read from ConfigCenter, with the caller's default when unset or unreadable.
package com.bytedance.ies.abmock;

public final class ABManager {
    private static final ABManager INSTANCE = new ABManager();

    private ABManager() {
    }

    public static ABManager getInstance() {
        return INSTANCE;
    }

    public boolean getBooleanValue(boolean sticky, String key, int owner, boolean defaultValue) {
        Object v = ConfigCenter.getInstance().getValueByKey(key);
        if (v == null) {
            return defaultValue;
        }
        String s = v.toString().trim();
        if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
            return true;
        }
        if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
            return false;
        }
        return defaultValue;
    }
}
