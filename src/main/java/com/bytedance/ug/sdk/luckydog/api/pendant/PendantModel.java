package com.bytedance.ug.sdk.luckydog.api.pendant;

/**
 * 挂件初始化参数
 */
public class PendantModel {
}
