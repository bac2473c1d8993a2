/*
 * Logging front end for the SDK: each level writes to Android logcat only when mLevel allows it
 * and, for most overloads, also to LuckyDogALog regardless of level, prefixing tags with
 * LuckyDogLogger_.
 */
package com.bytedance.ug.sdk.luckydog.base.utils;

import android.util.Log;

import com.bytedance.ug.sdk.luckydog.api.log.LuckyDogALog;

/**
 * sdk 日志打印
 */
public class LuckyDogLogger {
    private static final String TAG = "LuckyDogLogger_";

    /**
     * Compared against android.util.Log levels; the default 6 equals Log.ERROR, so only error
     * messages reach logcat until setLogLevel lowers it.
     */
    private static int mLevel = 6;

    public static void setLogLevel(int level) {
        mLevel = level;
    }

    public static int getLogLevel() {
        return mLevel;
    }

    public static boolean debug() {
        return LuckyDogLogger.mLevel <= Log.DEBUG;
    }

    /////////////// VERBOSE ///////////////

    public static void v(String msg) {
        // Passes TAG as the tag, which the two-argument form prefixes again, giving
        // LuckyDogLogger_LuckyDogLogger_.
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        // A null message is dropped entirely, before both logcat and LuckyDogALog.
        if (msg == null) {
            return;
        }
        if (LuckyDogLogger.mLevel <= Log.VERBOSE) {
            Log.v(TAG + tag, msg);
        }
        LuckyDogALog.v(TAG + tag, msg);
    }

    /////////////// DEBUG ///////////////

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (LuckyDogLogger.mLevel <= Log.DEBUG) {
            Log.d(TAG + tag, msg);
        }
        LuckyDogALog.d(TAG + tag, msg);
    }

    /**
     * Unlike the two-argument form, this passes the tag unprefixed to logcat and does not write to
     * LuckyDogALog; it proceeds when either the message or the throwable is present.
     */
    public static void d(String tag, String msg, Throwable tr) {
        if (msg == null && tr == null) {
            return;
        }
        if (LuckyDogLogger.mLevel <= Log.DEBUG) {
            Log.d(tag, msg, tr);
        }
    }

    /////////////// INFO ///////////////

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (LuckyDogLogger.mLevel <= Log.INFO) {
            Log.i(TAG + tag, msg);
        }
        LuckyDogALog.i(TAG + tag, msg);
    }

    /**
     * Behaves like the three-argument d: unprefixed tag, logcat only.
     */
    public static void i(String tag, String msg, Throwable tr) {
        if (msg == null && tr == null) {
            return;
        }
        if (LuckyDogLogger.mLevel <= Log.INFO) {
            Log.i(tag, msg, tr);
        }
    }

    /////////////// WARN ///////////////

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (LuckyDogLogger.mLevel <= Log.WARN) {
            Log.w(TAG + tag, msg);
        }
        LuckyDogALog.w(TAG + tag, msg);
    }

    /////////////// ERROR ///////////////

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (LuckyDogLogger.mLevel <= Log.ERROR) {
            Log.e(TAG + tag, msg);
        }
        LuckyDogALog.e(TAG + tag, msg);
    }

    /**
     * Unlike the other three-argument forms, this prefixes the tag, forwards to LuckyDogALog, and
     * drops the call when msg is null even if tr is set.
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (msg == null) {
            return;
        }
        if (LuckyDogLogger.mLevel <= Log.ERROR) {
            Log.e(TAG + tag, msg, tr);
        }
        LuckyDogALog.e(TAG + tag, msg, tr);
    }

}
