package com.bytedance.ug.sdk.luckydog.base.ab;

/**
 * 自动切换Service
 * 1、不要添加任何方法
 */
public interface IABService {
}
