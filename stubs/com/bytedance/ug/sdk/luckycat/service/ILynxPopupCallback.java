// Stand-in for the maker's LuckyCat campaign SDK (com.bytedance.ug.sdk.luckycat), which no registry serves: told how a Lynx popup loads and closes.
package com.bytedance.ug.sdk.luckycat.service;

public interface ILynxPopupCallback {
    void onStartLoad();

    void onLoadSucceed();

    void onLoadFailed(int errorCode, String errorMessage);

    void onShow();

    void onHide();

    void onClose(int reason);
}
