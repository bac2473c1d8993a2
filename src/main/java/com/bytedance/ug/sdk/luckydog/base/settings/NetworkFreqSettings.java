/*
 * Reads the request-frequency config from the STATIC channel through the settings service that
 * ABServiceManager hands out. getConfig reads it afresh on every call, so a settings update shows
 * at the next call. It returns null when no service is registered, and otherwise whatever the
 * service gives for the key.
 */
package com.bytedance.ug.sdk.luckydog.base.settings;

import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService;
import com.bytedance.ug.sdk.luckydog.base.ab.ABServiceManager;
import com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.api.ILuckyDogSettingsService;
import com.google.gson.annotations.SerializedName;

/**
 * The request-frequency check the NetworkFreqCheckInterceptor runs, from the STATIC setting
 * data.common_info.network_freq; null when it is not set.
 */
public class NetworkFreqSettings {

    public static class FreqConfig {

        /**
         * False when absent, so a config without enable is off.
         */
        @SerializedName("enable")
        public boolean enabled;

        /** Requests on one path closer than this are too frequent. */
        @SerializedName("interval_millis")
        public long intervalMillis;

        /** How many reports may be sent before the counter is reset. */
        @SerializedName("report_limit")
        public int reportLimit;

        @SerializedName("min_delay_seconds")
        public int minDelaySeconds;

        @SerializedName("max_delay_seconds")
        public int maxDelaySeconds;
    }

    /**
     * Non-instantiable; getConfig is the only entry point.
     */
    private NetworkFreqSettings() {
    }

    public static FreqConfig getConfig() {
        ILuckyDogSettingsService settingsService = ABServiceManager.get(ILuckyDogSettingsService.class);
        if (settingsService == null) {
            return null;
        }
        return settingsService.getSettingsByKey(ILuckyDogCommonSettingsService.Channel.STATIC, "data.common_info.network_freq", FreqConfig.class);
    }
}
