/*
 * Mutable holder for a tab's start time, name, enabled flag and visible flag, read and written
 * only through plain getters and setters. A fresh instance holds zero, null and false until
 * something sets them.
 */
package com.bytedance.ug.sdk.luckydog.business.tab;

public class TabBaseConfig {

    private long startTime;
    private String name;

    private boolean enabled;
    private boolean visible;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
