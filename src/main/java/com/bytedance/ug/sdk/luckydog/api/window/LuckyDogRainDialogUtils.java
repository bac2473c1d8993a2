/*
 * Keeps a process-wide map from rain ids to data objects, which clearData empties.
 */
package com.bytedance.ug.sdk.luckydog.api.window;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Red-rain dialog data kept for the session, keyed by rain id. The popup cache cleaner
 * (LuckyDialogCleanCacheImpl) wipes it together with the stored popups.
 */
public class LuckyDogRainDialogUtils {

    /**
     * A concurrent map, so clearData may run while other threads read or write.
     */
    private static final Map<Long, Object> rainDialogData = new ConcurrentHashMap<>();

    public static void clearData() {
        rainDialogData.clear();
    }
}
