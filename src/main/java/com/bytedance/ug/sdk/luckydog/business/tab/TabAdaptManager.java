/*
 * Forwards tab icon, lottie and bubble show and dismiss calls, with logging, to the adapter that
 * DependManager returns. One lazily created instance is shared. When the adapter is null, every
 * call does nothing.
 */
package com.bytedance.ug.sdk.luckydog.business.tab;

import android.view.View;

import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.base.adapter.ILuckyDogAdapterApi;
import com.bytedance.ug.sdk.luckydog.base.manager.DependManager;

/**
 * Tab适配接入方
 */

public class TabAdaptManager {

    /**
     * Read once when the singleton is built. The field is final, so a later adapter from
     * DependManager is never picked up.
     */
    private final ILuckyDogAdapterApi adapterApi ;

    private TabAdaptManager() {
        adapterApi = DependManager.getLuckyDogAdapterImpl();
    }

    public static TabAdaptManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Class initialization creates the instance exactly once, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final TabAdaptManager INSTANCE = new TabAdaptManager();
    }

    public void showTabIcon(String iconPath, int width, int height, View.OnClickListener listener) {
        if (null != adapterApi) {
            LuckyDogLogger.i("LuckyDogTabAdaptManager", "showTabIcon iconPath: " + iconPath + ", width: " + width + ", height: " + height);
            adapterApi.showTabIcon(iconPath, width, height, listener);
        }
    }

    public void showTabLottie(String lottiePath, int width, int height, boolean isRepeat, boolean isClickDismiss) {
        if (null != adapterApi) {
            LuckyDogLogger.i("LuckyDogTabAdaptManager", "showTabLottie lottieFilePath: " + lottiePath + ", width: " + width + ", height: " + height + ", isRepeat: " + isRepeat + ", isClickDisappear: " + isClickDismiss);
            adapterApi.showTabLottie(lottiePath, width, height, isRepeat, isClickDismiss);
        }
    }

    /**
     * tipClick is true only for a bubble that was not already visible when showTips ran; the log
     * line leaves it out.
     */
    public void showTabTips(String text, long duration, boolean clickDismiss, boolean tipClick) {
        if (null != adapterApi) {
            LuckyDogLogger.i("LuckyDogTabAdaptManager", "showTabTips tipsContent: " + text + ", showDuration: " + duration + ", isClickDisappear: " + clickDismiss);
            adapterApi.showTabTips(text, duration, clickDismiss, tipClick);
        }
    }

    public void dismissTabIcon() {
        if (null != adapterApi) {
            LuckyDogLogger.i("LuckyDogTabAdaptManager", "dismissTabIcon is called");
            adapterApi.dismissTabIcon();
        }
    }

    public void dismissTabLottie() {
        if (null != adapterApi) {
            LuckyDogLogger.i("LuckyDogTabAdaptManager", "dismissTabLottie is called");
            adapterApi.dismissTabLottie();
        }
    }

    public void dismissTabTips() {
        if (null != adapterApi) {
            LuckyDogLogger.i("LuckyDogTabAdaptManager", "dismissTabTips is called");
            adapterApi.dismissTabTips();
        }
    }

    /**
     * Icon, lottie and bubble are dismissed in that order, each skipped when there is no adapter.
     */
    public void dismissAll() {
        dismissTabIcon();
        dismissTabLottie();
        dismissTabTips();
    }
}
