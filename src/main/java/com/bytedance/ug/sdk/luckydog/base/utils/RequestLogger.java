/*
 * Writes one info line, the step followed by the url, under the caller's tag.
 */
package com.bytedance.ug.sdk.luckydog.base.utils;

/**
 * Logs a request that an interceptor sends on, by tag and step.
 */
public class RequestLogger {

    private RequestLogger() {
    }

    public static void log(String tag, String step, String url) {
        LuckyDogLogger.i(tag, step + " url = " + url);
    }
}
