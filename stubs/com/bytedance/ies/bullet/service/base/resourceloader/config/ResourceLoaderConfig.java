// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the resource loader settings of the host: the folder offline packages are read from.
package com.bytedance.ies.bullet.service.base.resourceloader.config;

public class ResourceLoaderConfig {
    /** System property naming the folder that holds channel/bundle files. */
    public static final String DIR_PROPERTY = "bullet.resource.dir";

    private String offlineDir;

    public ResourceLoaderConfig() {
        this(System.getProperty(DIR_PROPERTY));
    }

    public ResourceLoaderConfig(String offlineDir) {
        this.offlineDir = offlineDir;
    }

    public String getOfflineDir() {
        return offlineDir;
    }

    public void setOfflineDir(String offlineDir) {
        this.offlineDir = offlineDir;
    }
}
