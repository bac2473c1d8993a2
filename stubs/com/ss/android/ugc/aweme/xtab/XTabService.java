// Stand-in for the host app's XTab service (com.ss.android.ugc.aweme.xtab), which no registry serves: keeps the notice hint shown per tab until its end time or until hidden.
package com.ss.android.ugc.aweme.xtab;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class XTabService {

    private static final Map<Integer, NoticeHint> HINTS = new ConcurrentHashMap<>();

    private XTabService() {
    }

    /** endTime is a wall-clock time in ms (or s when below 10^12); 0 or less means no end. */
    public static void showXTabNoticeHint(int tabType, long endTime, String text, String url) {
        HINTS.put(tabType, new NoticeHint(endTime, text, url));
    }

    public static void hideXTabNoticeHint(int tabType) {
        HINTS.remove(tabType);
    }

    public static boolean isXTabNoticeHintShowing(int tabType) {
        NoticeHint hint = HINTS.get(tabType);
        if (hint == null) {
            return false;
        }
        if (hint.endTimeMillis() > 0 && System.currentTimeMillis() >= hint.endTimeMillis()) {
            HINTS.remove(tabType, hint);
            return false;
        }
        return true;
    }

    public static NoticeHint getXTabNoticeHint(int tabType) {
        return isXTabNoticeHintShowing(tabType) ? HINTS.get(tabType) : null;
    }

    public static final class NoticeHint {
        public final long endTime;
        public final String text;
        public final String url;

        NoticeHint(long endTime, String text, String url) {
            this.endTime = endTime;
            this.text = text;
            this.url = url;
        }

        long endTimeMillis() {
            return endTime > 0 && endTime < 1_000_000_000_000L ? endTime * 1000L : endTime;
        }
    }
}
