/*
 * Mutable tab model holding an id, a name, a label, a badge count, an icon bitmap, an update
 * timestamp, a selected flag and a tooltip. The accessors store and return values unchanged, with
 * no validation.
 */
package com.bytedance.ug.sdk.luckydog.business.tab;

import android.graphics.Bitmap;

public class TabItem {
    private long tabId;

    private String name;

    private String label;

    /**
     * Not range-checked; a negative count is stored as given.
     */
    private int badgeCount;

    /**
     * Holds the Bitmap reference passed to setIcon, not a copy, so changes made to that bitmap
     * elsewhere show through getIcon.
     */
    private Bitmap icon;

    private long lastUpdated;

    private boolean selected;

    private String tooltip;

    public long getTabId() {
        return tabId;
    }

    public void setTabId(long tabId) {
        this.tabId = tabId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }
}
