/*
 * Stores the LuckyDog local settings in a settings Storage, one key for each getter/setter pair of
 * LuckyDogLocalSettings. Number, boolean and string values are read straight from storage on every
 * call. When storage is null or the key is missing they fall back to 0, false, an empty string, or
 * null for the cold popup. The four set-valued entries are stored as Gson JSON strings, and once
 * parsed they are kept in mCachedSettings so later reads skip parsing. Each matching setter drops
 * the cached entry before it writes, so the next read parses the new JSON.
 */
package com.bytedance.ug.sdk.luckydog.base.settings;

import com.bytedance.news.common.settings.api.Storage;
import com.bytedance.news.common.settings.internal.InstanceCreator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentHashMap;

public class LuckyDogLocalSettings$$Impl implements LuckyDogLocalSettings {

    /**
     * Set only by the constructor and may be null. When it is null, every getter returns its
     * default and every setter writes nothing, without an error.
     */
    private Storage mStorage;
    /**
     * One static instance serves all objects of this class for turning the set-valued entries into
     * JSON strings and back.
     */
    private static final Gson GSON = new Gson();

    /**
     * Holds parsed sets under the same names used as storage keys. Only non-null parse results are
     * put here, and each set-valued setter removes its key first, so a write made through this
     * object is never hidden by an older cached set.
     */
    private final ConcurrentHashMap<String, Object> mCachedSettings = new ConcurrentHashMap<>();

    public LuckyDogLocalSettings$$Impl(Storage storage) {
        mStorage = storage;
    }

    @Override
    public long getTimeInterval() {
        // The contains check picks the default: a missing key or null storage gives 0 without
        // calling getLong. The same contains-then-get pattern is used by every scalar and string
        // getter below.
        return (mStorage != null && mStorage.contains("key_time_interval")) ? mStorage.getLong("key_time_interval") : 0L;
    }

    @Override
    public void setTimeInterval(long timeInterval) {
        // Every setter writes its one key and then calls apply. When no storage was supplied, the
        // whole write is skipped silently.
        if (mStorage != null) {
            mStorage.putLong("key_time_interval", timeInterval);
            mStorage.apply();
        }
    }

    @Override
    public long getLastServerTime() {
        return (mStorage != null && mStorage.contains("key_last_server_time")) ? mStorage.getLong("key_last_server_time") : 0L;
    }

    @Override
    public void setLastServerTime(long lastServerTime) {
        if (mStorage != null) {
            mStorage.putLong("key_last_server_time", lastServerTime);
            mStorage.apply();
        }
    }

    @Override
    public boolean getIsLogin() {
        // Reads false when storage is null or the key has never been written.
        return (mStorage != null && mStorage.contains("key_is_login")) ? mStorage.getBoolean("key_is_login") : false;
    }

    @Override
    public void setIsLogin(boolean isLogin) {
        if (mStorage != null) {
            mStorage.putBoolean("key_is_login", isLogin);
            mStorage.apply();
        }
    }

    @Override
    public String getActBase() {
        // Gives the empty string when storage is null or the key is absent.
        return (mStorage != null && mStorage.contains("key_act_base")) ? mStorage.getString("key_act_base") : "";
    }

    @Override
    public void setActBase(String actBase) {
        if (mStorage != null) {
            mStorage.putString("key_act_base", actBase);
            mStorage.apply();
        }
    }

    @Override
    public String getActData() {
        return (mStorage != null && mStorage.contains("key_act_data")) ? mStorage.getString("key_act_data") : "";
    }

    @Override
    public void setActData(String actData) {
        if (mStorage != null) {
            mStorage.putString("key_act_data", actData);
            mStorage.apply();
        }
    }

    @Override
    public String getActivityInfos() {
        return (mStorage != null && mStorage.contains("key_activity_infos")) ? mStorage.getString("key_activity_infos") : "";
    }

    @Override
    public void setActivityInfos(String activityInfos) {
        if (mStorage != null) {
            mStorage.putString("key_activity_infos", activityInfos);
            mStorage.apply();
        }
    }

    @Override
    public String getBdnEnv() {
        // The key is spelled key_bdn_evn here and in setBdnEnv. Reads and writes must keep the
        // same spelling, or values already stored become unreachable.
        return (mStorage != null && mStorage.contains("key_bdn_evn")) ? mStorage.getString("key_bdn_evn") : "";
    }

    @Override
    public void setBdnEnv(String bdnEnv) {
        if (mStorage != null) {
            mStorage.putString("key_bdn_evn", bdnEnv);
            mStorage.apply();
        }
    }

    @Override
    public int getDeviceErrorCode() {
        // Reads 0 when storage is null or the key has never been written.
        return (mStorage != null && mStorage.contains("key_device_error_code")) ? mStorage.getInt("key_device_error_code") : 0;
    }

    @Override
    public void setDeviceErrorCode(int deviceErrorCode) {
        if (mStorage != null) {
            mStorage.putInt("key_device_error_code", deviceErrorCode);
            mStorage.apply();
        }
    }

    /**
     * Returns the cached set if there is one; otherwise reads the JSON string, parses it and
     * caches the result. A missing key, null storage, or a parse failure (printed by
     * printStackTrace) gives null and caches nothing, so the next call tries storage again.
     * Example: after setShownPopupIdSet with the ids 7 and then 3, storage holds [7,3], and this
     * returns a set that iterates 7, then 3.
     */
    @Override
    public LinkedHashSet<Long> getShownPopupIdSet() {
        LinkedHashSet<Long> result = null;
        // The cached object is returned as it is, so every caller gets the same set instance until
        // a setter clears the entry.
        if (mCachedSettings.containsKey("key_shown_popup_id_set")) {
            result = (LinkedHashSet<Long>) mCachedSettings.get("key_shown_popup_id_set");
        } else {
            if (mStorage != null && mStorage.contains("key_shown_popup_id_set")) {
                String value = mStorage.getString("key_shown_popup_id_set");
                try {
                    // The TypeToken carries the generic element type, so Gson builds a
                    // LinkedHashSet of Long values instead of inferring its own number type.
                    Type type = new TypeToken<LinkedHashSet<Long>>(){}.getType();
                    result = GSON.fromJson(value, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Gson gives null for the stored text null, which is what a null set is written as.
            // That result is not cached.
            if (result != null) {
                mCachedSettings.put("key_shown_popup_id_set", result);
            }
        }
        return result;
    }

    @Override
    public void setShownPopupIdSet(LinkedHashSet<Long> shownPopupIdSet) {
        // The entry is removed before writing, and even when storage is null, so the next get
        // parses the stored JSON rather than returning the old set. The argument itself is not put
        // in the cache.
        mCachedSettings.remove("key_shown_popup_id_set");
        if (mStorage != null) {
            // A null argument is written as the JSON text null, which the getter later reads back
            // as a null set.
            mStorage.putString("key_shown_popup_id_set", GSON.toJson(shownPopupIdSet));
            mStorage.apply();
        }
    }

    @Override
    public LinkedHashSet<String> getPopupSet() {
        LinkedHashSet<String> result = null;
        if (mCachedSettings.containsKey("key_popup_set")) {
            result = (LinkedHashSet<String>) mCachedSettings.get("key_popup_set");
        } else {
            if (mStorage != null && mStorage.contains("key_popup_set")) {
                String value = mStorage.getString("key_popup_set");
                try {
                    Type type = new TypeToken<LinkedHashSet<String>>(){}.getType();
                    result = GSON.fromJson(value, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (result != null) {
                mCachedSettings.put("key_popup_set", result);
            }
        }
        return result;
    }

    @Override
    public void setPopupSet(LinkedHashSet<String> popupSet) {
        // Clears the cached set first, so the next getPopupSet rereads storage.
        mCachedSettings.remove("key_popup_set");
        if (mStorage != null) {
            mStorage.putString("key_popup_set", GSON.toJson(popupSet));
            mStorage.apply();
        }
    }

    @Override
    public LinkedHashSet<Long> getShownNotificationIdSet() {
        LinkedHashSet<Long> result = null;
        if (mCachedSettings.containsKey("key_shown_notification_id_set")) {
            result = (LinkedHashSet<Long>) mCachedSettings.get("key_shown_notification_id_set");
        } else {
            if (mStorage != null && mStorage.contains("key_shown_notification_id_set")) {
                String value = mStorage.getString("key_shown_notification_id_set");
                try {
                    Type type = new TypeToken<LinkedHashSet<Long>>(){}.getType();
                    result = GSON.fromJson(value, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (result != null) {
                mCachedSettings.put("key_shown_notification_id_set", result);
            }
        }
        return result;
    }

    @Override
    public void setShownNotificationIdSet(LinkedHashSet<Long> shownNotificationIdSet) {
        // Clears the cached set first, so the next getShownNotificationIdSet parses the newly
        // written JSON.
        mCachedSettings.remove("key_shown_notification_id_set");
        if (mStorage != null) {
            mStorage.putString("key_shown_notification_id_set", GSON.toJson(shownNotificationIdSet));
            mStorage.apply();
        }
    }

    @Override
    public LinkedHashSet<String> getNotificationSet() {
        LinkedHashSet<String> result = null;
        if (mCachedSettings.containsKey("key_notification_set")) {
            result = (LinkedHashSet<String>) mCachedSettings.get("key_notification_set");
        } else {
            if (mStorage != null && mStorage.contains("key_notification_set")) {
                String value = mStorage.getString("key_notification_set");
                try {
                    Type type = new TypeToken<LinkedHashSet<String>>(){}.getType();
                    result = GSON.fromJson(value, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (result != null) {
                mCachedSettings.put("key_notification_set", result);
            }
        }
        return result;
    }

    @Override
    public void setNotificationSet(LinkedHashSet<String> notificationSet) {
        // Clears the cached set first, so the next getNotificationSet parses the newly written
        // JSON.
        mCachedSettings.remove("key_notification_set");
        if (mStorage != null) {
            mStorage.putString("key_notification_set", GSON.toJson(notificationSet));
            mStorage.apply();
        }
    }

    @Override
    public LinkedHashSet<Long> getShownLottieIdSet() {
        LinkedHashSet<Long> result = null;
        if (mCachedSettings.containsKey("key_shown_lottie_id_set")) {
            result = (LinkedHashSet<Long>) mCachedSettings.get("key_shown_lottie_id_set");
        } else {
            if (mStorage != null && mStorage.contains("key_shown_lottie_id_set")) {
                String value = mStorage.getString("key_shown_lottie_id_set");
                try {
                    Type type = new TypeToken<LinkedHashSet<Long>>(){}.getType();
                    result = GSON.fromJson(value, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (result != null) {
                mCachedSettings.put("key_shown_lottie_id_set", result);
            }
        }
        return result;
    }

    @Override
    public void setShownLottieIdSet(LinkedHashSet<Long> shownLottieIdSet) {
        // Clears the cached set first, so the next getShownLottieIdSet parses the newly written
        // JSON.
        mCachedSettings.remove("key_shown_lottie_id_set");
        if (mStorage != null) {
            mStorage.putString("key_shown_lottie_id_set", GSON.toJson(shownLottieIdSet));
            mStorage.apply();
        }
    }

    @Override
    public String getStaticSettings() {
        // Returns the stored string unparsed; any JSON inside it is left for the caller to read.
        return (mStorage != null && mStorage.contains("key_static_settings")) ? mStorage.getString("key_static_settings") : "";
    }

    @Override
    public void setStaticSettings(String staticSettings) {
        if (mStorage != null) {
            mStorage.putString("key_static_settings", staticSettings);
            mStorage.apply();
        }
    }

    @Override
    public String getDynamicSettings() {
        // The key is spelled key_dynamic_setttings, with three t's, and setDynamicSettings uses
        // the same text. Both sides must change together, or stored values are lost.
        return (mStorage != null && mStorage.contains("key_dynamic_setttings")) ? mStorage.getString("key_dynamic_setttings") : "";
    }

    @Override
    public void setDynamicSettings(String dynamicSettings) {
        if (mStorage != null) {
            mStorage.putString("key_dynamic_setttings", dynamicSettings);
            mStorage.apply();
        }
    }

    @Override
    public String getPollSettings() {
        // Gives the empty string when storage is null or the key is absent.
        return (mStorage != null && mStorage.contains("key_poll_settings")) ? mStorage.getString("key_poll_settings") : "";
    }

    @Override
    public void setPollSettings(String pollSettings) {
        if (mStorage != null) {
            mStorage.putString("key_poll_settings", pollSettings);
            mStorage.apply();
        }
    }

    @Override
    public String getColdPopupSet() {
        // Unlike the other string getters, this one returns null, not an empty string, when
        // storage is null or the key is missing.
        return (mStorage != null && mStorage.contains("key_cold_popup_set")) ? mStorage.getString("key_cold_popup_set") : null;
    }

    @Override
    public void setColdPopupSet(String coldPopupSet) {
        if (mStorage != null) {
            mStorage.putString("key_cold_popup_set", coldPopupSet);
            mStorage.apply();
        }
    }

    private final InstanceCreator mInstanceCreator = new InstanceCreator() {
        @Override
        public <T> T create(Class<T> paramClass) {
            return null;
        }
    };
}
