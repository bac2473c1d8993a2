package com.bytedance.ug.sdk.luckydog.debug.api;

/**
 * 宿主提供的调试配置
 */
public interface ILuckyDogDebugConfig {
    /**
     * 是否展示调试工具入口
     */
    boolean isShowDebugTool();
}
