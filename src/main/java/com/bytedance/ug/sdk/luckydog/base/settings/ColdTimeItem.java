/*
 * Gson model of one rule. path stays null and coldTime stays 0 when their keys are absent.
 */
package com.bytedance.ug.sdk.luckydog.base.settings;

import com.google.gson.annotations.SerializedName;

/**
 * One cooling rule: requests on paths starting with path wait coldTime milliseconds after the last
 * one.
 */
public class ColdTimeItem {

    @SerializedName("path")
    public String path;

    @SerializedName("cold_time")
    public long coldTime;
}
