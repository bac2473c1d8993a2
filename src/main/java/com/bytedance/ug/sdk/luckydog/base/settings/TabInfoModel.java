/*
 * Gson data model for tab activity configuration. It holds a tab_infos list; each entry has start
 * and end times in milliseconds, an activity id, a tab id, and four nested configs for the tab
 * icon, a tip, a Lottie animation and a rain event. Gson fills every field from its
 * @SerializedName key. Nested configs and strings are null when their key is absent, except
 * getIconContent, which turns null or empty content into an empty string.
 */
package com.bytedance.ug.sdk.luckydog.base.settings;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TabInfoModel {

    /**
     * Null when the JSON has no tab_infos key, so callers must check getTabInfoList before
     * iterating it.
     */
    @SerializedName("tab_infos")
    private List<TabInfo> tabInfos;

    public List<TabInfo> getTabInfoList() {
        return tabInfos;
    }

    /**
     * One tab entry. Its start and end times are longs in milliseconds as given, and nothing here
     * checks that start comes before end.
     */
    public class TabInfo {
        @SerializedName("start_time_ms")
        private long startTimeMs;
        @SerializedName("end_time_ms")
        private long endTimeMs;
        @SerializedName("activity_id")
        private String activityId;
        @SerializedName("tab_id")
        private long tabId;
        /**
         * Each of the four nested configs is null when its key is missing, so every getter below
         * may return null.
         */
        @SerializedName("tab_conf")
        private TabConf tabConf;
        @SerializedName("tip_conf")
        private TipConf tipConf;
        @SerializedName("lottie_conf")
        private LottieConf lottieConf;
        @SerializedName("rain_conf")
        private RainConf rainConf;

        public long getStartTimeMs() {
            return startTimeMs;
        }

        public long getEndTimeMs() {
            return endTimeMs;
        }

        public long getTabId() {
            return tabId;
        }

        public TabConf getTabConf() {
            return tabConf;
        }

        public TipConf getTipConf() {
            return tipConf;
        }

        public LottieConf getLottieConf() {
            return lottieConf;
        }

        public RainConf getRainConf() {
            return rainConf;
        }

        /**
         * Rain event settings with their own start and end times, separate from those of the
         * enclosing TabInfo. The need_time_correction flag is only exposed here; nothing in this
         * class applies it.
         */
        public class RainConf {
            @SerializedName("rain_id")
            private long rainId;
            @SerializedName("need_time_correction")
            private boolean needTimeCorrection;
            @SerializedName("rain_start_time_ms")
            private long rainStartTimeMs;
            @SerializedName("rain_end_time_ms")
            private long rainEndTimeMs;
            @SerializedName("preheat_lottie_url")
            private String preheatLottieUrl;
            /**
             * preheat_duration is an int whose key names no unit, unlike the fields ending in _ms.
             */
            @SerializedName("preheat_duration")
            private int preheatDuration;
            @SerializedName("preheat_tip_content")
            private String preheatTipContent;
            /**
             * Each countdown value comes paired with its tip string: a start countdown in seconds,
             * then end countdowns in minutes and in seconds. The values are stored as given, with
             * no range check.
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

            public boolean isNeedTimeCorrection() {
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

        /**
         * Lottie playback settings: a URL plus repeat and click_disappear flags, each of which
         * reads false when its key is absent.
         */
        public class LottieConf {
            @SerializedName("lottie_url")
            private String lottieUrl;
            @SerializedName("play_duration_ms")
            private long playDurationMs;
            @SerializedName("repeat")
            private boolean repeat;
            @SerializedName("click_disappear")
            private boolean clickDisappear;

            public String getLottieUrl() {
                return lottieUrl;
            }

            public boolean isRepeat() {
                return repeat;
            }

            public boolean isClickDisappear() {
                return clickDisappear;
            }
        }

        /**
         * Tip bubble settings. content_color and frame are kept as raw strings and content_size as
         * an int; nothing here parses or validates them.
         */
        public class TipConf {
            @SerializedName("content")
            private String content;
            @SerializedName("content_color")
            private String contentColor;
            @SerializedName("content_size")
            private int contentSize;
            @SerializedName("background_url")
            private String backgroundUrl;
            /**
             * Held as a long in milliseconds; 0 when the key is absent.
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

            public boolean isDisappearTapped() {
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
         * Tab icon settings. icon_size is held as a String, not a number.
         */
        public class TabConf {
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
             * Example: a missing icon_content key or an empty string both give the empty string,
             * and any other text comes back unchanged. getIconUrl and getIconSize can still return
             * null.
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
    }
}
