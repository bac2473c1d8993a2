package com.bytedance.ug.sdk.luckydog.api.callback;

/**
 * 服务端时间校准回调
 */
public interface IServiceTimeListener {
    /**
     * @param isFirst    本进程首次校准成功
     * @param serverTime 校准后的服务端时间(ms)
     */
    void onchange(boolean isFirst, long serverTime);
}
