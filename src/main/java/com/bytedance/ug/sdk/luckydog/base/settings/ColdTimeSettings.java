/*
 * Gson model for a switch and a list of ColdTimeItem rules. enabled defaults to false and items to
 * null, so a missing block means cooling is off.
 */
package com.bytedance.ug.sdk.luckydog.base.settings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The STATIC setting data.common_info.cooling: whether request cooling is on, and its rules.
 */
public class ColdTimeSettings {

    @SerializedName("enable")
    private boolean enabled;

    @SerializedName("items")
    private List<ColdTimeItem> items;

    public boolean isEnabled() {
        return enabled;
    }

    public List<ColdTimeItem> getItems() {
        return items;
    }
}
