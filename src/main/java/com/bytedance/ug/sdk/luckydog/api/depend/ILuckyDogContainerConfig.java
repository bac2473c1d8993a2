package com.bytedance.ug.sdk.luckydog.api.depend;

/**
 * 宿主容器配置
 */
public interface ILuckyDogContainerConfig {

    /**
     * The local path of the gecko offline resource for the url, or null when there is none.
     */
    String getGeckoOfflinePath(String url);
}
