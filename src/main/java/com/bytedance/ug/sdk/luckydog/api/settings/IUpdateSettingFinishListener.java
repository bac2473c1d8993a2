/*
 * Callback told, for each channel, that a settings refresh has ended and whether it succeeded.
 */
package com.bytedance.ug.sdk.luckydog.api.settings;

public interface IUpdateSettingFinishListener {
    void onUpdateSettingFinish(ILuckyDogCommonSettingsService.Channel channel, boolean success);
}
