/*
 * Wires native handlers into a page's JavaScript bridge: registerBridges attaches six annotated
 * bridge objects to one WebView through JsBridgeManager and declares the shake event that one of
 * them pushes back to the page. getBridgeMethods separately hands out XBridgeMethod classes for
 * XBridge registration. The two lists are kept apart, so a new capability must be added to
 * whichever list the calling page stack uses.
 */
package com.bytedance.ug.sdk.luckydog.business.jsb

import android.webkit.WebView

import androidx.lifecycle.Lifecycle

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.bytedance.ug.sdk.luckydog.business.jsb.methods.AudioBridge
import com.bytedance.ug.sdk.luckydog.business.jsb.methods.LocationBridge
import com.bytedance.ug.sdk.luckydog.business.jsb.methods.ScanTaskStartBridge
import com.bytedance.ug.sdk.luckydog.business.jsb.methods.ScanTaskStopBridge
import com.bytedance.ug.sdk.luckydog.business.jsb.methods.ShakeSubscribeBridge
import com.bytedance.ug.sdk.luckydog.business.jsb.methods.ShakeUnsubscribeBridge
import com.bytedance.ug.sdk.luckydog.business.jsb2.StartLocationMethod
import com.bytedance.ug.sdk.luckydog.business.jsb2.StartScanTaskMethod
import com.bytedance.ug.sdk.luckydog.business.jsb2.StopScanTaskMethod
import com.bytedance.ug.sdk.luckydog.business.jsb2.SubscribeShakeMethod
import com.bytedance.ug.sdk.luckydog.business.jsb2.UnsubscribeShakeMethod

object JsbRegistry {

    /**
     * Without a WebView there is nothing to bind to, so the call returns silently; each call
     * builds fresh bridge instances, so separate WebViews never share handler objects.
     */
    fun registerBridges(view: WebView?, lifecycle: Lifecycle?) {
        if (view == null) {
            return
        }
        JsBridgeManager.registerJsBridgeWithWebView(ShakeSubscribeBridge(), view)
        JsBridgeManager.registerJsBridgeWithWebView(ShakeUnsubscribeBridge(), view)
        JsBridgeManager.registerJsBridgeWithWebView(LocationBridge(), view)
        JsBridgeManager.registerJsBridgeWithWebView(ScanTaskStartBridge(), view)
        JsBridgeManager.registerJsBridgeWithWebView(ScanTaskStopBridge(), view)
        JsBridgeManager.registerJsBridgeWithWebView(AudioBridge(), view)

        // Declares the event name that ShakeSubscribeBridge.hearShake sends to the page, under the
        // "protected" level passed here.
        JsBridgeManager.registerJsEvent(
            "luckycatOnShake",
            "protected"
        )
    }

    /**
     * Returns a new mutable list on every call, so a caller can add to it without changing what
     * later callers receive.
     */
    fun getBridgeMethods(): MutableList<Class<out XBridgeMethod>> {
        val methods = mutableListOf<Class<out XBridgeMethod>>()
        methods.add(StartLocationMethod::class.java)
        methods.add(SubscribeShakeMethod::class.java)
        methods.add(UnsubscribeShakeMethod::class.java)
        methods.add(StartScanTaskMethod::class.java)
        methods.add(StopScanTaskMethod::class.java)
        return methods
    }
}
