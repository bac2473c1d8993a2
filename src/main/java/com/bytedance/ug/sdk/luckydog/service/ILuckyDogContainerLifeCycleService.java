/*
 * Callers add or remove listeners with registerListener and unRegister; the four page methods take
 * the same url and Bundle as the matching ILuckyDogContainerLifeCycleListener callbacks.
 */
package com.bytedance.ug.sdk.luckydog.service;

import android.os.Bundle;

import com.bytedance.ug.sdk.service.IUgService;

/**
 * 容器页面生命周期服务：页面事件分发给注册的监听
 */
public interface ILuckyDogContainerLifeCycleService extends IUgService {
    void registerListener(ILuckyDogContainerLifeCycleListener listener);

    void unRegister(ILuckyDogContainerLifeCycleListener listener);

    void onPageCreated(String url, Bundle extra);

    void onPageShow(String url, Bundle extra);

    void onPageHide(String url, Bundle extra);

    void onPageDestroy(String url, Bundle extra);
}
