/*
 * Decides which request paths get the common params, the time sync and the settings-version check.
 * All three use the same rule: the path starts with /luckycat/.
 */
package com.bytedance.ug.sdk.luckydog.base.network;

/**
 * Tells the interceptors which requests are LuckyDog's own: every path under /luckycat/ (the
 * activity and crossover APIs of NetUtil).
 */
public class ApiPathMatcher {

    private static final String LUCKYCAT_PATH_PREFIX = "/luckycat/";

    private ApiPathMatcher() {
    }

    public static boolean matches(String path) {
        // A case-sensitive prefix test: /luckycat/x matches, while /luckycat and /LuckyCat/x do
        // not. A null path never matches.
        return path != null && path.startsWith(LUCKYCAT_PATH_PREFIX);
    }

    /**
     * Paths whose requests get the common headers and act_common params.
     */
    public static boolean shouldAddCommonParams(String path) {
        return matches(path);
    }

    /**
     * Paths whose responses calibrate the server time.
     */
    public static boolean shouldSyncTime(String path) {
        return matches(path);
    }

    /**
     * Paths whose response headers may carry a newer settings version.
     */
    public static boolean shouldIntercept(String path) {
        return matches(path);
    }
}
