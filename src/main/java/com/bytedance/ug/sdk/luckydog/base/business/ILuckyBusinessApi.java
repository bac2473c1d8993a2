/*
 * Contract for the business module behind the LuckyDog SDK. It covers internal initialization, the
 * token-success notification, bridge registration on a WebView tied to a lifecycle, listing bridge
 * method classes, shake listeners keyed by business id, and tab status observers plus tab refresh.
 */
package com.bytedance.ug.sdk.luckydog.base.business;

import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckydog.api.callback.ILuckyDogTabStatusObserver;
import com.bytedance.ug.sdk.luckydog.api.callback.IShakeListener;

import java.util.List;

/**
 * Callers reach implementations through LuckyBusinessFacade, which skips every call when no
 * implementation is available.
 */
public interface ILuckyBusinessApi {

    /**
     * 内部初始化
     */
    void innerInit();

    /**
     * token获取成功回调
     */
    void onTokenSuccess(boolean immediateExec);

    /**
     * 注册bridge3.0能力
     */
    void registerBridgeV3(WebView webView, Lifecycle lifecycle);

    /**
     * 获取所有bridge
     */
    List<Class<? extends XBridgeMethod>> getXBridge();

    /**
     * 添加震动监听器
     *
     * @param businessId   业务方，注销时使用相同id注销
     * @param intervalTime 晃动强度
     */
    boolean addShakeListener(String businessId, int intervalTime, IShakeListener listener);


    /**
     * 移除震动监听器
     *
     * @param businessId 业务方，注销时使用相同id注销
     */
    void removeShakeListener(String businessId);

    /**
     * tab状态监听
     *
     * @param observer 观察者
     */
    void addTabStatusObserver(ILuckyDogTabStatusObserver observer);

    /**
     * 移除监听器
     */
    void removeAllTabStatusObserver();

    /**
     * 刷新Tab状态
     */
    void refreshTabView();
}
