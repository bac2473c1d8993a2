/*
 * Contract the LuckyDog SDK uses to reach host features: periodic timed tasks, host dialogs, shake
 * detection keyed by business id, and display of a tab entrance icon, animation or tips with
 * matching dismiss calls. A shake listener is removed by passing the same business id that was
 * used to add it.
 */
package com.bytedance.ug.sdk.luckydog.base.adapter;

import android.view.View;

import com.bytedance.ug.sdk.luckydog.api.callback.IShakeListener;
import com.bytedance.ug.sdk.luckydog.api.window.IDialogRequest;

/**
 * In LuckyDogAdapterImpl, registerTimeTask's intervalTime is multiplied by 1000 and so acts as a
 * period in seconds. addShakeListener's intervalTime only chooses the acceleration threshold,
 * where 1 is more sensitive.
 */
public interface ILuckyDogAdapterApi {

    /**
     * 注册计时任务，计时更新
     *
     * @param taskId       计时任务ID
     * @param intervalTime 回调更新时间
     * @param callback     回调
     */
    void registerTimeTask(String taskId, int intervalTime, ITimeTaskCallback callback);

    /**
     * 通过宿主展示弹窗
     *
     * @param popUpId 弹窗id
     */
    boolean showDialog(String popUpId, IDialogRequest request);

    /**
     * 添加震动监听器
     *
     * @param businessId   业务方key，注册和撤销需传入一致
     * @param intervalTime 震动强度，0=正常，1=敏感
     * @param listener     监听
     */
    boolean addShakeListener(String businessId, int intervalTime, IShakeListener listener);

    /**
     * 注销震动监听
     *
     * @param businessId 注销需要与注册参数一致
     */
    void removeShakeListener(String businessId);

    /**
     * 展示图标
     *
     * @param iconUrl       图标Url
     * @param duration      收起时间
     * @param rightMargin   与右侧距离
     * @param clickListener 图标点击事件
     */
    void showTabIcon(String iconUrl, int duration, int rightMargin, View.OnClickListener clickListener);

    /**
     * 展示动图
     *
     * @param lottieUrl   动图Url
     * @param duration    收起时间
     * @param rightMargin 与右侧距离
     * @param shake       震动
     */
    void showTabLottie(String lottieUrl, int duration, int rightMargin, boolean shake, boolean clickListener);

    /**
     * 展示tips
     *
     * @param message        文案
     * @param tipsDurationMs 展示时间
     * @param shake          震动
     */
    void showTabTips(String message, long tipsDurationMs, boolean shake, boolean isClickListenher);

    /**
     * 收起图标
     */
    void dismissTabIcon();

    /**
     * 收起动图
     */
    void dismissTabLottie();

    /**
     * 收起tips
     */
    void dismissTabTips();
}
