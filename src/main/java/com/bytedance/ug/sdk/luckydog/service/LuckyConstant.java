/*
 * Holds a shared int constant that serves as a key for a view's setTag and getTag calls.
 */
package com.bytedance.ug.sdk.luckydog.service;

public class LuckyConstant {
    /**
     * 容器 view 上记录重新加载原因的 tag key
     */
    public static final int RELOAD_REASON = 0x7f0f0001;
}
