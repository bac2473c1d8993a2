/*
 * Gson model for a tab configuration reply: a list of tab entries, each with a time window, a tab
 * id, an activity id and up to four nested settings blocks for the icon, a tip, a Lottie animation
 * and a rain event. Each @SerializedName binds a field to its JSON key, and the file has no
 * setters. Keys missing from the JSON leave fields at Java defaults: null for objects and strings,
 * zero for numbers and false for booleans. Callers must check the list and each nested block for
 * null before use.
 */
package com.bytedance.ug.sdk.luckydog.business.tab;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TabConfigResponse {
    /**
     * Null when tab_infos is absent and empty when it is an empty array. The getter returns the
     * list itself, so edits through it change this response.
     */
    @SerializedName("tab_infos")
    private List<TabInfo> tabInfos;

    public List<TabInfo> getTabInfos() {
        return tabInfos;
    }

    /**
     * One entry of tab_infos. The tab_id, the time window and each conf block are read
     * independently, so any block may be null while the others are set.
     */
    public class TabInfo {
        /**
         * Start and end are stored as sent; nothing here checks that start comes before end.
         */
        @SerializedName("start_time_ms")
        private long startTimeMs;
        @SerializedName("end_time_ms")
        private long endTimeMs;
        @SerializedName("tab_id")
        private long tabId;
        @SerializedName("tab_conf")
        private IconConfig tabConf;
        @SerializedName("tip_conf")
        private TipConfig tipConf;
        @SerializedName("lottie_conf")
        private LottieConfig lottieConf;
        @SerializedName("rain_conf")
        private RainConfig rainConf;
        @SerializedName("activity_id")
        private String activityId;

        public long getStartTimeMs() {
            return startTimeMs;
        }

        public long getEndTimeMs() {
            return endTimeMs;
        }


        public long getTabId() {
            return tabId;
        }

        public IconConfig getTabConf() {
            return tabConf;
        }

        public TipConfig getTipConf() {
            return tipConf;
        }

        public LottieConfig getLottieConf() {
            return lottieConf;
        }

        public RainConfig getRainConf() {
            return rainConf;
        }

        /**
         * Icon settings; icon_size is kept as a string and is not parsed to a number here.
         */
        public class IconConfig {
            @SerializedName("icon_url")
            private String iconUrl;
            @SerializedName("icon_content")
            private String iconContent;

            @SerializedName("icon_size")
            private String iconSize;


            public String getIconUrl() {
                return iconUrl;
            }

            /**
             * Returns an empty string for both a missing and an empty icon_content, so this getter
             * never returns null, unlike the other getters in this block.
             */
            public String getIconContent() {
                if (TextUtils.isEmpty(iconContent)) {
                    return "";
                }
                return iconContent;
            }

            public String getIconSize() {
                return iconSize;
            }

        }

        /**
         * Tip settings; content_size is the only int and show_duration_ms is a long, while the
         * colour and frame arrive as unparsed strings.
         */
        public class TipConfig {
            @SerializedName("content")
            private String content;
            @SerializedName("content_color")
            private String contentColor;
            @SerializedName("content_size")
            private int contentSize;
            @SerializedName("background_url")
            private String backgroundUrl;
            /**
             * A long, so values past the int range fit; zero when show_duration_ms is absent.
             */
            @SerializedName("show_duration_ms")
            private long showDurationMs;
            @SerializedName("disappear_tapped")
            private boolean disappearTapped;

            @SerializedName("frame")
            private String frame;

            public String getContent() {
                return content;
            }

            public String getContentColor() {
                return contentColor;
            }

            public String getBackgroundUrl() {
                return backgroundUrl;
            }

            public long getShowDurationMs() {
                return showDurationMs;
            }

            public boolean getDisappearTapped() {
                return disappearTapped;
            }

            public int getContentSize() {
                return contentSize;
            }

            public String getFrame() {
                return frame;
            }

        }

        /**
         * Lottie settings; repeat and click_disappear read as false when their keys are missing.
         */
        public class LottieConfig {
            @SerializedName("lottie_url")
            private String lottieUrl;
            @SerializedName("repeat")
            private boolean repeat;
            @SerializedName("play_duration_ms")
            private long playDurationMs;

            @SerializedName("click_disappear")
            private boolean clickDisappear;

            public String getLottieUrl() {
                return lottieUrl;
            }

            public boolean getRepeat() {
                return repeat;
            }

            public boolean getClickDisappear() {
                return clickDisappear;
            }
        }

        /**
         * Rain event settings: an id, its own start and end times kept apart from the tab's
         * window, a need_time_correction flag, preheat settings, and countdown thresholds, each
         * with its tip text.
         */
        public class RainConfig {
            @SerializedName("rain_id")
            private long rainId;
            @SerializedName("rain_start_time_ms")
            private long rainStartTimeMs;
            @SerializedName("rain_end_time_ms")
            private long rainEndTimeMs;
            /**
             * Only mapped here; any correction it selects is applied by whoever reads
             * getNeedTimeCorrection, not by this class.
             */
            @SerializedName("need_time_correction")
            private boolean needTimeCorrection;
            @SerializedName("preheat_lottie_url")
            private String preheatLottieUrl;
            /**
             * An int while the rain start and end are longs; the unit is whatever the server
             * sends.
             */
            @SerializedName("preheat_duration")
            private int preheatDuration;
            @SerializedName("preheat_tip_content")
            private String preheatTipContent;
            /**
             * Each of the three countdown thresholds is an int paired with a tip string, and a
             * missing threshold reads as zero.
             */
            @SerializedName("start_countdown_second")
            private int startCountdownSecond;
            @SerializedName("start_countdown_tip")
            private String startCountdownTip;
            @SerializedName("end_countdown_min")
            private int endCountdownMin;
            @SerializedName("end_countdown_min_tip")
            private String endCountdownMinTip;
            @SerializedName("end_countdown_second")
            private int endCountdownSecond;
            @SerializedName("end_countdown_second_tip")
            private String endCountdownSecondTip;

            public long getRainId() {
                return rainId;
            }

            public boolean getNeedTimeCorrection() {
                return needTimeCorrection;
            }

            public long getRainStartTimeMs() {
                return rainStartTimeMs;
            }

            public long getRainEndTimeMs() {
                return rainEndTimeMs;
            }

            public String getPreheatLottieUrl() {
                return preheatLottieUrl;
            }

            public int getPreheatDuration() {
                return preheatDuration;
            }

            public String getPreheatTipContent() {
                return preheatTipContent;
            }

            public int getStartCountdownSecond() {
                return startCountdownSecond;
            }

            public String getStartCountdownTip() {
                return startCountdownTip;
            }

            public int getEndCountdownMin() {
                return endCountdownMin;
            }

            public String getEndCountdownMinTip() {
                return endCountdownMinTip;
            }

            public int getEndCountdownSecond() {
                return endCountdownSecond;
            }

            public String getEndCountdownSecondTip() {
                return endCountdownSecondTip;
            }
        }
    }
}
