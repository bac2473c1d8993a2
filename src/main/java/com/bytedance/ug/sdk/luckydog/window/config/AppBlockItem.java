package com.bytedance.ug.sdk.luckydog.window.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One entry of the notification blocklist, deserialized by Gson, tying an app id to the popups and
 * in-app messages that are blocked for it.
 */
public class AppBlockItem {

    /**
     * Id of the app this entry applies to
     */
    @SerializedName("app_id")
    private String appId;

    /**
     * Popup blocking list
     */
    @SerializedName("popup_block_list")
    private List<String> popupBlockList;

    /**
     * in-App message blocklist
     */
    @SerializedName("letter_block_list")
    private List<String> letterBlockList;

    public String getAppId() {
        return appId;
    }

    /**
     * Null when the JSON omits the list; callers must treat that separately from an empty list.
     */
    public List<String> getPopupBlockList() {
        return popupBlockList;
    }

    public List<String> getLetterBlockList() {
        return letterBlockList;
    }
}
