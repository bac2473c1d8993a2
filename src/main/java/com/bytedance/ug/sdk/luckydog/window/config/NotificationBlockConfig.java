package com.bytedance.ug.sdk.luckydog.window.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Notification blocklist configuration
 */
public class NotificationBlockConfig {

    /**
     * Block lists, one entry per app
     */
    @SerializedName("app_id_notification_block_list")
    private List<AppBlockItem> notificationBlockList;

    /**
     * The list comes from JSON through Gson and is null when the key is absent, so callers must
     * check for null before iterating.
     */
    public List<AppBlockItem> getNotificationBlockList() {
        return notificationBlockList;
    }
}
