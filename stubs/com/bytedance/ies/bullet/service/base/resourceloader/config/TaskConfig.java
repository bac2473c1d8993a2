// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: what one resource load asks for: channel, bundle and loader order.
package com.bytedance.ies.bullet.service.base.resourceloader.config;

public class TaskConfig {
    private String channel = "";
    private String bundle = "";
    private CustomLoaderConfig loaderConfig;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel == null ? "" : channel;
    }

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle == null ? "" : bundle;
    }

    public CustomLoaderConfig getLoaderConfig() {
        return loaderConfig;
    }

    public void setLoaderConfig(CustomLoaderConfig loaderConfig) {
        this.loaderConfig = loaderConfig;
    }

    /** Copies the other config's fields into this one; a null other leaves this unchanged. */
    public TaskConfig from(TaskConfig other) {
        if (other != null) {
            channel = other.channel;
            bundle = other.bundle;
            loaderConfig = other.loaderConfig;
        }
        return this;
    }
}
