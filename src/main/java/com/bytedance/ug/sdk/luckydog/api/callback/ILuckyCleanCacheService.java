/*
 * Pairs a cleanup action with the name of the module whose cache it clears.
 */
package com.bytedance.ug.sdk.luckydog.api.callback;

/**
 * 清理某个模块的本地缓存
 */
public interface ILuckyCleanCacheService {
    void onClean();

    String modelName();
}
