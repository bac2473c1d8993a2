/*
 * Host UI hooks for showing a reward toast from a RewardMoney and a plain text toast.
 */
package com.bytedance.ug.sdk.luckydog.api.depend.container;

import android.content.Context;

import com.bytedance.ug.sdk.luckydog.api.depend.container.model.RewardMoney;

public interface ILuckyUIConfig {
    void showRewardToast(Context context, RewardMoney rewardMoney);

    /**
     * Shows the host's own toast; false lets the SDK show its own.
     */
    boolean showToast(Context context, String msg, int resId, int duration);
}
