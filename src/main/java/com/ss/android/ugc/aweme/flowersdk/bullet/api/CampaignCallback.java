package com.ss.android.ugc.aweme.flowersdk.bullet.api;

import java.util.Map;

/**
 * Result sink for campaign operations; exactly one of the two methods is expected per call.
 */
public interface CampaignCallback {
    /**
     * 成功回调
     * @param data 返回的数据
     */
    void onSuccess(Map<String, String> data);

    /**
     * 失败回调
     * @param code 错误码
     * @param msg 错误信息
     * @param data 携带的数据
     */
    void onError(String code, String msg, Map<String, String> data);
}
