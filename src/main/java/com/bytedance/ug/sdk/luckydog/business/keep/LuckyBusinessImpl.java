/*
 * Implements the business API by forwarding each call to a singleton: tab setup and refresh go to
 * LuckyDogTabViewManager, shake listeners to ShakeManager, tab observers to TabStatusManager, and
 * bridge registration and listing to JsbRegistry. Global shake detection is switched on from
 * onTokenSuccess rather than from innerInit.
 */
package com.bytedance.ug.sdk.luckydog.business.keep;

import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckydog.api.callback.ILuckyDogTabStatusObserver;
import com.bytedance.ug.sdk.luckydog.api.callback.IShakeListener;
import com.bytedance.ug.sdk.luckydog.base.business.ILuckyBusinessApi;
import com.bytedance.ug.sdk.luckydog.business.jsb.JsbRegistry;
import com.bytedance.ug.sdk.luckydog.business.shake.GlobalShakeDetector;
import com.bytedance.ug.sdk.luckydog.business.shake.ShakeManager;
import com.bytedance.ug.sdk.luckydog.business.tab.TabStatusManager;
import com.bytedance.ug.sdk.luckydog.business.tab.LuckyDogTabViewManager;

import java.util.List;

public class LuckyBusinessImpl implements ILuckyBusinessApi {
    @Override
    public void innerInit() {
        LuckyDogTabViewManager.getInstance().init();
    }

    /**
     * Every token success calls startGlobalDetector, which returns early after its first call.
     * Repeated successes and the isTimeOffsetChanged flag therefore have no further effect.
     */
    @Override
    public void onTokenSuccess(boolean isTimeOffsetChanged) {
        // 启动全局的监听
        GlobalShakeDetector.getInstance().startGlobalDetector();
    }

    @Override
    public void registerBridgeV3(WebView webView, Lifecycle lifecycle) {
        JsbRegistry.INSTANCE.registerBridges(webView, lifecycle);
    }

    @Override
    public List<Class<? extends XBridgeMethod>> getXBridge() {
        return JsbRegistry.INSTANCE.getBridgeMethods();
    }

    @Override
    public boolean addShakeListener(String businessName, int type, IShakeListener listener) {
        return ShakeManager.getInstance().addShakeListener(businessName, type, listener);
    }

    @Override
    public void removeShakeListener(String businessName) {
        ShakeManager.getInstance().removeShakeListener(businessName);
    }

    @Override
    public void addTabStatusObserver(ILuckyDogTabStatusObserver observer) {
        TabStatusManager.getInstance().addObserver(observer);
    }

    @Override
    public void removeAllTabStatusObserver() {
        TabStatusManager.getInstance().removeAllObservers();
    }

    @Override
    public void refreshTabView() {
        LuckyDogTabViewManager.getInstance().updateTab(false);
    }

}
