// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the debug switches of the host.
package com.bytedance.ies.bullet.core.common;

public class DebugInfo {
    private boolean debuggable;
    private String debugTagPrefix = "";

    public boolean getDebuggable() {
        return debuggable;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public String getDebugTagPrefix() {
        return debugTagPrefix;
    }

    public void setDebugTagPrefix(String debugTagPrefix) {
        this.debugTagPrefix = debugTagPrefix == null ? "" : debugTagPrefix;
    }
}
