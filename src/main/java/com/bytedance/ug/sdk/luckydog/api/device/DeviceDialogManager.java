/*
 * Reads and deletes per-activity union records stored as JSON text in SharePrefHelper, one entry
 * per activity id under a prefixed key. getFromAppUnionInfo turns the stored text into an
 * immutable UnionInfo, and deleteFromAppUnionInfo removes the same key.
 */
package com.bytedance.ug.sdk.luckydog.api.device;

import android.text.TextUtils;

import com.bytedance.ug.sdk.luckydog.api.util.SharePrefHelper;

import org.json.JSONObject;

/**
 * 跨端联合活动的来源信息（来源端与当前端的 app id、活动 hash），按活动 id 存储
 */
public class DeviceDialogManager {

    /**
     * The key for activity "123" is "key_union_info_123", and reads and deletes build it the same
     * way.
     */
    private static final String KEY_PREFIX = "key_union_info_";
    /**
     * Created eagerly when the class loads.
     */
    private static final DeviceDialogManager sInstance = new DeviceDialogManager();

    private DeviceDialogManager() {
    }

    public static DeviceDialogManager getInstance() {
        return sInstance;
    }

    public static class UnionInfo {
        private final String fromAppId;
        private final String fromActHash;
        private final String curAppId;
        private final String curActHash;

        public UnionInfo(String fromAppId, String fromActHash, String curAppId, String curActHash) {
            this.fromAppId = fromAppId;
            this.fromActHash = fromActHash;
            this.curAppId = curAppId;
            this.curActHash = curActHash;
        }

        public String getFromAppId() {
            return fromAppId;
        }

        public String getFromActHash() {
            return fromActHash;
        }

        public String getCurAppId() {
            return curAppId;
        }

        public String getCurActHash() {
            return curActHash;
        }
    }

    /**
     * 无记录返回 null
     */
    public UnionInfo getFromAppUnionInfo(String activityId) {
        // A null or empty id returns before any preference lookup.
        if (TextUtils.isEmpty(activityId)) {
            return null;
        }
        String content = SharePrefHelper.getInstance().getPref(KEY_PREFIX + activityId, "");
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            // optString yields an empty string for a missing field. A record lacking
            // current_act_hash still produces a UnionInfo, and getCurActHash then returns empty.
            return new UnionInfo(json.optString("from_app_id"), json.optString("from_act_hash"),
                    json.optString("current_app_id"), json.optString("current_act_hash"));
        } catch (Exception e) {
            // Text that does not parse as a JSON object is reported the same way as no record.
            return null;
        }
    }

    public void deleteFromAppUnionInfo(String activityId) {
        if (TextUtils.isEmpty(activityId)) {
            return;
        }
        SharePrefHelper.getInstance().removePref(KEY_PREFIX + activityId);
    }
}
