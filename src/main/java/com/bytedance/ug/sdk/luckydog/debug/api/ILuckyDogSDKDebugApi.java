/*
 * Contract that DependManager loads by reflection: init prepares the debug plugin with a context,
 * and getDebugXBridges lists the bridge method classes the plugin offers.
 */
package com.bytedance.ug.sdk.luckydog.debug.api;

import android.content.Context;

import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod;

import java.util.List;

/**
 * LuckyDog 调试插件接口，由 debug/keep/LuckyDogDebugImpl 实现
 */
public interface ILuckyDogSDKDebugApi {
    void init(Context context);

    List<Class<? extends XCoreBridgeMethod>> getDebugXBridges();
}
