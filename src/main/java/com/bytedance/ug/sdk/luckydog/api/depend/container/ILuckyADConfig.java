package com.bytedance.ug.sdk.luckydog.api.depend.container;

/**
 * 广告业务所需的宿主配置
 */
public interface ILuckyADConfig {
}
