/*
 * Callbacks for four stages of a container page: created, shown, hidden and destroyed, each given
 * the page url and an extra Bundle.
 */
package com.bytedance.ug.sdk.luckydog.service;

import android.os.Bundle;

public interface ILuckyDogContainerLifeCycleListener {
    void onPageCreated(String url, Bundle extra);

    void onPageShow(String url, Bundle extra);

    void onPageHide(String url, Bundle extra);

    void onPageDestroy(String url, Bundle extra);
}
