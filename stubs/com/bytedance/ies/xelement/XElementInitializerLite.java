// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// the singleton that keeps the current xelement config (the last one set wins).
package com.bytedance.ies.xelement;

public class XElementInitializerLite {
    private static final XElementInitializerLite INSTANCE = new XElementInitializerLite();

    private volatile XElementConfigLite config;

    public static XElementInitializerLite getInstance() {
        return INSTANCE;
    }

    public void setConfig(XElementConfigLite config) {
        this.config = config;
    }
}
