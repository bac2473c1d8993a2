package com.bytedance.ug.sdk.luckydog.base.settings;

import com.bytedance.news.common.settings.api.annotation.ILocalSettings;
import com.bytedance.news.common.settings.api.annotation.Settings;

import java.util.LinkedHashSet;

/**
 * Local-only settings stored under one storage key and settings id; the getters and setters here
 * map one-to-one onto keys in the generated implementation.
 */
@Settings(storageKey = "activity_local", settingsId = "luckydog_settings")
public interface LuckyDogLocalSettings extends ILocalSettings {

    long getTimeInterval();

    void setTimeInterval(long timeInterval);

    long getLastServerTime();

    void setLastServerTime(long lastServerTime);

    boolean getIsLogin();

    void setIsLogin(boolean isLogin);

    String getActBase();

    void setActBase(String actBase);

    String getActData();

    void setActData(String actData);

    String getActivityInfos();

    void setActivityInfos(String activityInfos);

    String getBdnEnv();

    void setBdnEnv(String bdnEnv);

    int getDeviceErrorCode();

    void setDeviceErrorCode(int deviceErrorCode);

    /**
     * The set is stored as JSON text; null means nothing was stored or it could not be parsed, so
     * callers must handle null.
     */
    LinkedHashSet<Long> getShownPopupIdSet();

    void setShownPopupIdSet(LinkedHashSet<Long> shownPopupIdSet);

    LinkedHashSet<String> getPopupSet();

    void setPopupSet(LinkedHashSet<String> popupSet);

    LinkedHashSet<Long> getShownNotificationIdSet();

    void setShownNotificationIdSet(LinkedHashSet<Long> shownNotificationIdSet);

    LinkedHashSet<String> getNotificationSet();

    void setNotificationSet(LinkedHashSet<String> notificationSet);

    LinkedHashSet<Long> getShownLottieIdSet();

    void setShownLottieIdSet(LinkedHashSet<Long> shownLottieIdSet);

    String getStaticSettings();

    void setStaticSettings(String staticSettings);

    String getDynamicSettings();

    void setDynamicSettings(String dynamicSettings);

    String getPollSettings();

    void setPollSettings(String pollSettings);

    String getColdPopupSet();

    void setColdPopupSet(String coldPopupSet);
}
