/*
 * Value object for the reward toast shown through ILuckyUIConfig.showRewardToast. It has no
 * setters, so its fields stay as passed to the constructor.
 */
package com.bytedance.ug.sdk.luckydog.api.depend.container.model;

/**
 * 奖励toast的金额信息
 */
public class RewardMoney {
    /**
     * The amount is an int, and its type is a separate string kept exactly as given.
     */
    private int mAmount;
    private String mAmountType;
    private String mContent;

    public RewardMoney(int amount, String amountType, String content) {
        mAmount = amount;
        mAmountType = amountType;
        mContent = content;
    }

    public int getAmount() {
        return mAmount;
    }

    public String getAmountType() {
        return mAmountType;
    }

    public String getContent() {
        return mContent;
    }
}
