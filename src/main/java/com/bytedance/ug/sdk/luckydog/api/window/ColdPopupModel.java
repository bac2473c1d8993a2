/*
 * Gson model for a list of cold-start popup entries, each holding only a URL string. The fields
 * are filled through their SerializedName keys and have no setters. coldPopups stays null when the
 * key is absent, so callers must check it before iterating.
 */
package com.bytedance.ug.sdk.luckydog.api.window;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Settings model (data.common_info.cold_popup): the activities to ask for a popup at cold start,
 * each by the URL that the popup is POSTed from.
 */
public class ColdPopupModel {

    @SerializedName("cold_popups")
    private ArrayList<ColdDataInfo> coldPopups;

    public ArrayList<ColdDataInfo> getColdPopups() {
        return coldPopups;
    }

    public static class ColdDataInfo {
        @SerializedName("activity_url")
        private String activityUrl;

        public String getActivityUrl() {
            return activityUrl;
        }

        @Override
        public String toString() {
            return "ColdDataInfo{" +
                    "activityUrl='" + activityUrl + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The list's own toString prints each entry through ColdDataInfo.toString.
        return "ColdPopupModel{" +
                "coldPopups=" + coldPopups +
                '}';
    }
}
