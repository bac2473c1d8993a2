/*
 * Gathers the bridge methods that container pages can call. One method attaches the JS bridge
 * methods and the event to a given WebView, then forwards the view and lifecycle so that window
 * and business code can add their v3 bridges. The other builds a list of XBridge method classes:
 * first a fixed core set, then any classes from the business facade and from the debug
 * implementation.
 */
package com.bytedance.ug.sdk.luckydog.base.container

import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.bytedance.ug.sdk.luckydog.base.business.LuckyBusinessFacade
import com.bytedance.ug.sdk.luckydog.base.container.a.DeleteUnionInfoMethod as JsDeleteUnionInfoMethod
import com.bytedance.ug.sdk.luckydog.base.container.a.GetUnionInfoMethod as JsGetUnionInfoMethod
import com.bytedance.ug.sdk.luckydog.base.container.a.StartVibrateMethod as JsStartVibrateMethod
import com.bytedance.ug.sdk.luckydog.base.container.a.StopVibrateMethod as JsStopVibrateMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.BackToPageMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.DeleteUnionInfoMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.GetUnionInfoMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.LuckyGetEnvInfoMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.RegisterPageInfoMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.StartVibrateMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.StopVibrateMethod
import com.bytedance.ug.sdk.luckydog.base.container.xbridge.TransToDouyinAuthMethod
import com.bytedance.ug.sdk.luckydog.base.window.LuckyDogWindowManager
import com.bytedance.ug.sdk.luckydog.debug.api.manager.DependManager

/**
 * 注册容器相关的jsb和xbridge
 */
object ContainerBridgeRegistry {

    /**
     * A null view registers nothing, including the v3 bridges. A null lifecycle is still passed on
     * to both v3 registrations.
     */
    fun registerBridges(view: WebView?, lifecycle: Lifecycle?) {
        if (view == null) {
            return
        }
        // Each call creates new method instances, so every WebView gets its own objects.
        JsBridgeManager.registerJsBridgeWithWebView(JsGetUnionInfoMethod(), view)
        JsBridgeManager.registerJsBridgeWithWebView(JsDeleteUnionInfoMethod(), view)
        JsBridgeManager.registerJsBridgeWithWebView(JsStartVibrateMethod(), view)
        JsBridgeManager.registerJsBridgeWithWebView(JsStopVibrateMethod(), view)

        // 注册js事件 luckycatSubscribeSettingsData
        JsBridgeManager.registerJsEvent("luckycatSubscribeSettingsData", "protected")

        // 注册Bridge v3
        LuckyDogWindowManager.registerBridgeV3(view, lifecycle)
        // The window manager registers before the business facade.
        LuckyBusinessFacade.registerBridgeV3(view, lifecycle)
    }

    /**
     * Returns classes rather than instances, so the caller creates the methods. A new list is
     * built on every call.
     */
    fun getXBridgeMethods(): List<Class<out XBridgeMethod>> {
        val xbridgeList = mutableListOf<Class<out XBridgeMethod>>()
        xbridgeList.add(GetUnionInfoMethod::class.java)
        xbridgeList.add(DeleteUnionInfoMethod::class.java)
        xbridgeList.add(RegisterPageInfoMethod::class.java)
        xbridgeList.add(BackToPageMethod::class.java)
        xbridgeList.add(TransToDouyinAuthMethod::class.java)
        xbridgeList.add(StartVibrateMethod::class.java)
        xbridgeList.add(StopVibrateMethod::class.java)
        xbridgeList.add(LuckyGetEnvInfoMethod::class.java)

        // Extra classes are added after the core ones, and duplicates are not removed. Nothing is
        // added when the facade returns null.
        LuckyBusinessFacade.getXBridge()?.let {
            xbridgeList.addAll(it)
        }

        // Adds nothing when there is no debug implementation or it returns no bridges.
        DependManager.getLuckyDogDebugImpl()?.getDebugXBridges()?.let {
            xbridgeList.addAll(it)
        }

        return xbridgeList
    }

}
