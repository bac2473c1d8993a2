package com.ss.android.ugc.aweme.flowersdk.bullet.api;

import java.util.Map;

/**
 * Hears how a container load (or the preload it waits for) ended; exactly one of the two methods
 * is called per load.
 */
public interface BulletLoadCallback {
    /**
     * @param result what the load produced, e.g. "Uri": the address that is loaded
     */
    void onSuccess(Map<String, String> result);

    /**
     * @param errorCode   错误码
     * @param errorMessage 错误信息
     * @param extraInfo   携带的数据, e.g. "Uri": the address that was checked
     */
    void onFail(String errorCode, String errorMessage, Map<String, String> extraInfo);
}
