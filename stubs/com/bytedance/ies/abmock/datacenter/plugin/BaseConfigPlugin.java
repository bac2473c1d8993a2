// Stand-in for the host's experiment and config library (com.bytedance.ies.abmock), which no registry serves: a plugin declares its config keys into configMap from addConfigStub().
package com.bytedance.ies.abmock.datacenter.plugin;

import com.bytedance.ies.abmock.ConfigItem;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseConfigPlugin {
    protected final Map<String, ConfigItem> configMap = new LinkedHashMap<>();

    public abstract void addConfigStub();
}
