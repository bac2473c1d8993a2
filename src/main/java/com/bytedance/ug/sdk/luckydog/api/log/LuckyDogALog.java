package com.bytedance.ug.sdk.luckydog.api.log;

import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;

/**
 * 写入 ALog 的日志，经由 LuckyDogLogger
 */
public class LuckyDogALog {
    public static void v(String tag, String msg) {
        LuckyDogLogger.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        LuckyDogLogger.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        LuckyDogLogger.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        LuckyDogLogger.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        LuckyDogLogger.e(tag, msg);
    }
}
