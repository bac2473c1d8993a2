/*
 * Wraps one queued notification as a Bundle plus its listener and creation time, and reads each
 * field back from the Bundle with a default when the key is absent. The manager orders its queue
 * by that time and records in a mutable block reason why the request is held.
 */
package com.bytedance.ug.sdk.luckydog.window.notification;

import android.os.Bundle;
import android.os.SystemClock;

import com.bytedance.ug.sdk.luckydog.api.callback.INotificationCallback;
import com.bytedance.ug.sdk.luckydog.api.window.INotificationRequest;

import java.util.ArrayList;

/**
 * 封装弹窗请求
 * Notification 维护了一个 PriorityQueue, 该类维护入队/出队信息
 */
public class NotificationRequest implements INotificationRequest {
    // hold InAppNotificationModel
    private final Bundle data;
    public InAppNotificationEventListener eventListener;
    /**
     * Taken from elapsedRealtime, which is monotonic and unaffected by wall-clock changes, so
     * queue order stays stable; it never changes, so a re-queued request keeps its place.
     */
    private final long enqueueTime;
    /**
     * Null until the manager tags it; set to an empty string once reported.
     */
    private String blockReason;

    public NotificationRequest(Bundle data, InAppNotificationEventListener listener) {
        this.data = data;
        this.eventListener = listener;
        this.enqueueTime = SystemClock.elapsedRealtime();
    }

    public long getEnqueueTime() {
        return enqueueTime;
    }

    public int getScene() {
        // Defaults to 0, the scene shown on any page.
        return data.getInt("key_scene", 0);
    }

    public ArrayList<String> getPositionUrls() {
        return data.getStringArrayList("key_position_url");
    }

    public long getExpireTimeMs() {
        return data.getLong("key_expire_time_ms", -1); // -1 as unspecified
    }

    public InAppNotificationModel getNotificationModel() {
        // Returns null when the entry is missing or has another type, so callers check for null.
        Object model = data.getSerializable("inapp_notification");
        if (model instanceof InAppNotificationModel) {
            return (InAppNotificationModel) model;
        }
        return null;
    }

    public boolean isForbidLandscape() {
        return data.getBoolean("forbid_landscape", false);
    }


    public int getPosition() {
        return data.getInt("position", 0);
    }

    public ArrayList<String> getBlockList() {
        return data.getStringArrayList("block_list");
    }

    public ArrayList<String> getAllowList() {
        return data.getStringArrayList("allow_list");
    }

    @Override
    public void show(INotificationCallback callback) {
        NotificationActivityManager.showNotification(this, callback);
    }

    public String getBlockReason() {
        return blockReason;
    }

    public void setBlockReason(String blockReason) {
        this.blockReason = blockReason;
    }

    @Override
    public String toString() {
        return "NotificationRequest{" +
                ", mData=" + data +
                ", mEnqueueTime=" + enqueueTime +
                '}';
    }
}
