// Stand-in for the host's experiment and config library (com.bytedance.ies.abmock), which no registry serves: the value types a config item can have.
package com.bytedance.ies.abmock;

public final class SaveConfigType {
    private SaveConfigType() {
    }

    public enum ConfigType {
        BOOLEAN, INT, LONG, FLOAT, STRING
    }
}
