package com.bytedance.ug.sdk.luckydog.api.depend.container;

import android.content.Context;

import com.bytedance.ug.sdk.luckydog.api.depend.container.model.RewardMoney;

public interface ILuckyUIConfig {
    void showRewardToast(Context context, RewardMoney rewardMoney);
}
