package com.bytedance.ug.sdk.luckydog.api.depend;

/**
 * 宿主容器配置
 */
public interface ILuckyDogContainerConfig {
}
