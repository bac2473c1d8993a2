// Stand-in for the host's experiment and config library (com.bytedance.ies.abmock), which no registry serves: one declared config key: its type, default value and whether it is an experiment.
package com.bytedance.ies.abmock;

public class ConfigItem {
    public final SaveConfigType.ConfigType type;
    public final Object defaultValue;
    public final boolean isAB;

    public ConfigItem(SaveConfigType.ConfigType type, Object defaultValue, boolean isAB) {
        this.type = type;
        this.defaultValue = defaultValue;
        this.isAB = isAB;
    }
}
