/*
 * Gson data model for the shake configuration. The top-level object holds two int flags, a
 * detector interval in milliseconds, a list of filter paths, and an android_config object with a
 * list of shake configs, one for each shake type. Gson fills the fields from their @SerializedName
 * keys. A key missing from the JSON leaves numbers at 0 and objects or lists null, so callers must
 * null-check getAndroidConfig, getShakeConfigBeans and getGlobalShakeFilterPath. Only the
 * innermost ShakeConfigBean has setters, so only it can be changed after parsing.
 */
package com.bytedance.ug.sdk.luckydog.base.settings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShakeModel {
    /**
     * Both flags are plain ints as sent; this class gives no meaning to any particular value.
     */
    @SerializedName("shake_enable")
    private int shakeEnable;
    @SerializedName("disable_global_shake")
    private int disableGlobalShake;
    /**
     * Held as a long. A missing key reads as 0.
     */
    @SerializedName("global_detector_interval_ms")
    private long globalDetectorIntervalMs;
    @SerializedName("android_config")
    private AndroidConfigBean androidConfig;
    /**
     * Null when the key is absent; an empty JSON array gives an empty list instead.
     */
    @SerializedName("global_shake_filter_path")
    private List<String> globalShakeFilterPath;

    public int getShakeEnable() {
        return shakeEnable;
    }

    public int getDisableGlobalShake() {
        return disableGlobalShake;
    }

    public long getGlobalDetectorIntervalMs() {
        return globalDetectorIntervalMs;
    }

    public AndroidConfigBean getAndroidConfig() {
        return androidConfig;
    }

    public List<String> getGlobalShakeFilterPath() {
        return globalShakeFilterPath;
    }

    /**
     * Wraps the android_config object, whose only content is the shake_config list.
     */
    public static class AndroidConfigBean {
        @SerializedName("shake_config")
        private List<ShakeConfigBean> shakeConfigBeans;

        public List<ShakeConfigBean> getShakeConfigBeans() {
            return shakeConfigBeans;
        }

        /**
         * Holds one shake detection setup. Every field is an int, and the window sizes and sample
         * interval are in milliseconds, as their keys state. No check is made that the minimum
         * window is below the maximum.
         */
        public static class ShakeConfigBean {
            @SerializedName("shake_type")
            private int shakeType;
            @SerializedName("acc_threshold")
            private int accThreshold;
            @SerializedName("min_window_size_ms")
            private int minWindowSizeMs;
            @SerializedName("max_window_size_ms")
            private int maxWindowSizeMs;
            @SerializedName("sensor_sample_interval_ms")
            private int sensorSampleIntervalMs;

            public int getShakeType() {
                return shakeType;
            }

            public void setShakeType(int shakeType) {
                this.shakeType = shakeType;
            }

            public int getAccThreshold() {
                return accThreshold;
            }

            public void setAccThreshold(int accThreshold) {
                this.accThreshold = accThreshold;
            }

            public int getMinWindowSizeMs() {
                return minWindowSizeMs;
            }

            public void setMinWindowSizeMs(int minWindowSizeMs) {
                this.minWindowSizeMs = minWindowSizeMs;
            }

            public int getMaxWindowSizeMs() {
                return maxWindowSizeMs;
            }

            public void setMaxWindowSizeMs(int maxWindowSizeMs) {
                this.maxWindowSizeMs = maxWindowSizeMs;
            }

            public int getSensorSampleIntervalMs() {
                return sensorSampleIntervalMs;
            }

            public void setSensorSampleIntervalMs(int sensorSampleIntervalMs) {
                this.sensorSampleIntervalMs = sensorSampleIntervalMs;
            }
        }
    }
}
