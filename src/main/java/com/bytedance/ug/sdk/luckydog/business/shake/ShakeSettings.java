/*
 * Holds shake settings that Gson fills from JSON through the `@SerializedName` keys. The outer
 * class has only getters, so its values are fixed once parsing is done. Platform-specific tuning
 * sits under `android_config` as a list of `ShakeConfig` entries, each giving a shake type, an
 * acceleration threshold, window bounds and a sensor sampling interval. Any key missing from the
 * JSON leaves its field at the Java default: 0 for numbers and null for objects and lists.
 */
package com.bytedance.ug.sdk.luckydog.business.shake;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShakeSettings {
    /**
     * Kept as a raw int rather than a boolean, so callers compare the number themselves. A missing
     * key reads as 0.
     */
    @SerializedName("shake_enable")
    private int shakeEnable;
    @SerializedName("disable_global_shake")
    private int disableGlobalShake;
    /**
     * Named in milliseconds. It is read back unchanged, with no unit conversion here.
     */
    @SerializedName("global_detector_interval_ms")
    private long globalDetectorIntervalMs;
    /**
     * Null when the JSON has no `android_config` object, so callers must check before reading from
     * it.
     */
    @SerializedName("android_config")
    private AndroidConfig androidConfig;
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

    public AndroidConfig getAndroidConfig() {
        return androidConfig;
    }

    public List<String> getGlobalShakeFilterPath() {
        return globalShakeFilterPath;
    }

    /**
     * A wrapper object whose list is also null if `shake_config` is missing.
     */
    public static class AndroidConfig {
        @SerializedName("shake_config")
        private List<ShakeConfig> shakeConfig;

        public List<ShakeConfig> getShakeConfig() {
            return shakeConfig;
        }

        /**
         * Unlike the outer class, this entry has setters, so code can adjust its values after
         * parsing. The window sizes and sampling interval are whole milliseconds held as int.
         */
        public static class ShakeConfig {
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
