/*
 * Contract through which the SDK reads the host's aid and channel.
 */
package com.bytedance.ug.sdk.luckydog.service;

import com.bytedance.ug.sdk.service.IUgService;

/**
 * 懒猫提供的宿主信息
 */
public interface ILuckyCatService extends IUgService {
    String getAid();

    String getChannel();
}
