/*
 * Plain data holder that Gson fills from the keys named in the annotations; a key missing from the
 * JSON leaves its field at the Java default, such as 0, false or null. It moves between components
 * through Java serialization, so every field type here is serializable.
 */
package com.bytedance.ug.sdk.luckydog.window.notification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One in-app notification ("letter") as pushed (msg_type 1) or sent as feedback, parsed by Gson
 * from the stored JSON. Serializable, since the request carries it in a Bundle. Times are in
 * milliseconds, duration in seconds.
 */
public class InAppNotificationModel implements Serializable {

    @SerializedName("letter_id")
    public long notificationId;
    @SerializedName("title")
    public String title;
    @SerializedName("sub_title")
    public String subTitle;
    @SerializedName("icon_url")
    public String iconUrl;
    @SerializedName("button_text")
    public String buttonText;
    @SerializedName("button_bg")
    public String buttonBg;
    @SerializedName("schema")
    public String schema;
    @SerializedName("push_key")
    public String pushKey;
    // 展示时长，单位秒
    @SerializedName("duration")
    public int duration;
    @SerializedName("ts_show_ms")
    public long showTimeMs;
    @SerializedName("ts_expire_ms")
    public long expireTimeMs;
    @SerializedName("forbid_landscape")
    public boolean forbidLandscape;
    @SerializedName("position")
    public int position;
    /**
     * The three lists stay null, not empty, when their keys are missing.
     */
    @SerializedName("pos_url")
    public ArrayList<String> blockUrls;
    @SerializedName("android_allow_list")
    public ArrayList<String> allowList;
    @SerializedName("android_block_list")
    public ArrayList<String> blockList;

    /**
     * Prints only the id, title, schema, push key, times and position; the other fields are left
     * out.
     */
    @Override
    public String toString() {
        return "InAppNotificationModel{" +
                "notificationId=" + notificationId +
                ", title='" + title + '\'' +
                ", schema='" + schema + '\'' +
                ", pushKey='" + pushKey + '\'' +
                ", showTimeMs=" + showTimeMs +
                ", expireTimeMs=" + expireTimeMs +
                ", position=" + position +
                '}';
    }
}
