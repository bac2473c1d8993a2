/*
 * Registered through LuckyDogSDK.addTabStatusObserver, which forwards without waiting for plugin
 * readiness.
 */
package com.bytedance.ug.sdk.luckydog.api.callback;

import com.bytedance.ug.sdk.luckydog.api.view.LuckyDogTabViewGroup;

/**
 * 底tab入口变化的观察者，tab为null表示入口消失
 */
public interface ILuckyDogTabStatusObserver {
    void updateTabView(LuckyDogTabViewGroup tabView);
}
