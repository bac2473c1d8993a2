package com.bytedance.ug.sdk.luckydog.base.ab;

/**
 * service生效的时机，比如冷启动、接口刷新等
 */
public enum ABServiceEffectTime {
    ColdLaunch,// 冷启动
    /**
     * Only RealTime services are re-injected by refreshServices; ColdLaunch services keep the
     * instance chosen at registration.
     */
    RealTime // 实时生效
}
