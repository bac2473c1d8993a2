/*
 * Thin wrappers over LuckyDogLogger at four levels that prefix every tag with "TokenUnion_", so
 * the tag "TokenUnionManager" is logged as "TokenUnion_TokenUnionManager" and these logs filter
 * together.
 */
package com.bytedance.ug.sdk.luckydog.tokenunion.log;

import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;

public class TokenUnionLogger {
    private static final String PREFIX = "TokenUnion_";

    public static void d(String tag, String msg) {
        LuckyDogLogger.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        LuckyDogLogger.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        LuckyDogLogger.w(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        LuckyDogLogger.e(PREFIX + tag, msg);
    }
}
