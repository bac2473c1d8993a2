/*
 * Lets the host notify or clear the listeners waiting for the dog plugin, and look up the injected
 * settings of a page by its url.
 */
package com.bytedance.ug.sdk.luckydog.service;

import com.bytedance.ug.sdk.service.IUgService;

/**
 * 宿主侧 LuckyDog 服务：插件就绪监听与页面注入的 settings
 */
public interface ILuckyDogService extends IUgService {
    void notifyDogPluginInitListener();

    void cleanDogPluginInitListener();

    Object getDogInjectSettingsByUrl(String url);
}
