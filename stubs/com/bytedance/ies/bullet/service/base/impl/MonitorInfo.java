// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: monitor values kept for one session.
package com.bytedance.ies.bullet.service.base.impl;

import java.util.LinkedHashMap;
import java.util.Map;

public class MonitorInfo {
    private final Map<String, String> values = new LinkedHashMap<>();

    public synchronized boolean putStringIfAbsent(String key, String value) {
        if (values.containsKey(key)) {
            return false;
        }
        values.put(key, value);
        return true;
    }

    public synchronized String getString(String key) {
        return values.get(key);
    }

    public synchronized Map<String, String> toMap() {
        return new LinkedHashMap<>(values);
    }
}
