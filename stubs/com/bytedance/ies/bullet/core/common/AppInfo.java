// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the host application and its debug info.
package com.bytedance.ies.bullet.core.common;

import android.app.Application;

public class AppInfo {
    private final Application application;
    private DebugInfo debugInfo = new DebugInfo();

    public AppInfo(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public DebugInfo getDebugInfo() {
        return debugInfo;
    }

    public void setDebugInfo(DebugInfo debugInfo) {
        this.debugInfo = debugInfo == null ? new DebugInfo() : debugInfo;
    }
}
