package com.bytedance.ug.sdk.luckydog.window.config;

import com.google.gson.annotations.SerializedName;

/**
 * Low version prompt popup configuration
 */
public class UpdatePopupInfo {

    /**
     * The minimum supported version
     */
    @SerializedName("min_support_version")
    private int minSupportVersion;

    /**
     * Popup title
     */
    @SerializedName("title")
    private String title;

    /**
     * Popup content
     */
    @SerializedName("content")
    private String content;

    /**
     *  The text content of the button
     */
    @SerializedName("btn_text")
    private String btnText;

    /**
     * Defaults to 0 when the JSON omits the key, because Gson leaves a missing int field at its
     * Java default.
     */
    public int getMinSupportVersion() {
        return minSupportVersion;
    }

    /**
     * Title, content and button text are null when their keys are absent from the JSON.
     */
    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBtnText() {
        return btnText;
    }
}
