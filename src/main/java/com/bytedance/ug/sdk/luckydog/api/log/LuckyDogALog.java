/*
 * Forwards log calls to ALog under the caller's tag.
 */
package com.bytedance.ug.sdk.luckydog.api.log;

import com.ss.android.agilelogger.ALog;

/**
 * 写入宿主 ALog 的日志
 */
public class LuckyDogALog {
    public static void v(String tag, String msg) {
        ALog.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        ALog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        ALog.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        ALog.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        ALog.e(tag, msg);
    }

    /**
     * Passes the throwable on to ALog.e unchanged.
     */
    public static void e(String tag, String msg, Throwable tr) {
        ALog.e(tag, msg, tr);
    }
}
