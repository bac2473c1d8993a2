/*
 * Static entry points that forward each business call to the implementation returned by
 * DependManager.getLuckyBusinessImpl. The implementation is looked up again on every call rather
 * than cached, so a later change in what DependManager returns takes effect immediately. When no
 * implementation is present, void calls do nothing, getXBridge returns null and addShakeListener
 * returns false, so callers must handle those defaults.
 */
package com.bytedance.ug.sdk.luckydog.base.business;

import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckydog.api.callback.ILuckyDogTabStatusObserver;
import com.bytedance.ug.sdk.luckydog.api.callback.IShakeListener;
import com.bytedance.ug.sdk.luckydog.base.manager.DependManager;

import java.util.List;

public class LuckyBusinessFacade {

    public static void innerInit() {
        // Fetched fresh each time; a null result means the call is silently dropped.
        ILuckyBusinessApi impl = DependManager.getLuckyBusinessImpl();
        if (impl != null) {
            impl.innerInit();
        }
    }

    public static void onTokenSuccess(boolean immediateExec) {
        ILuckyBusinessApi impl = DependManager.getLuckyBusinessImpl();
        if (impl != null) {
            impl.onTokenSuccess(immediateExec);
        }
    }

    public static void registerBridgeV3(WebView webView, Lifecycle lifecycle) {
        ILuckyBusinessApi impl = DependManager.getLuckyBusinessImpl();
        if (impl != null) {
            impl.registerBridgeV3(webView, lifecycle);
        }
    }

    public static List<Class<? extends XBridgeMethod>> getXBridge() {
        ILuckyBusinessApi impl = DependManager.getLuckyBusinessImpl();
        if (impl != null) {
            return impl.getXBridge();
        }
        // Callers get null rather than an empty list when no implementation exists.
        return null;
    }

    public static boolean addShakeListener(String businessId, int intervalTime, IShakeListener listener) {
        ILuckyBusinessApi impl = DependManager.getLuckyBusinessImpl();
        if (impl != null) {
            return impl.addShakeListener(businessId, intervalTime, listener);
        }
        // false here means no implementation exists, which callers cannot tell apart from a failed
        // registration.
        return false;
    }

    public static void removeShakeListener(String businessId) {
        ILuckyBusinessApi impl = DependManager.getLuckyBusinessImpl();
        if (impl != null) {
            // removeShakeListener should receive the same business id that was passed to
            // addShakeListener.
            impl.removeShakeListener(businessId);
        }
    }

    public static void addTabStatusObserver(ILuckyDogTabStatusObserver observer) {
        ILuckyBusinessApi impl = DependManager.getLuckyBusinessImpl();
        if (impl != null) {
            impl.addTabStatusObserver(observer);
        }

    }

    public static void removeAllTabStatusObserver() {
        ILuckyBusinessApi impl = DependManager.getLuckyBusinessImpl();
        if (impl != null) {
            // Clears all observers in the implementation. With no implementation, earlier
            // observers were never stored either.
            impl.removeAllTabStatusObserver();
        }
    }

    public static void refreshTabView() {
        ILuckyBusinessApi impl = DependManager.getLuckyBusinessImpl();
        if (impl != null) {
            // Does nothing when no business implementation is available.
            impl.refreshTabView();
        }
    }
}
