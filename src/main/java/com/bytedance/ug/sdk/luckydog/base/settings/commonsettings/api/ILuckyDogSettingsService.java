/*
 * Joins the common settings service contract with IABService and, through @ABService, marks it as
 * a SETTINGS-type service whose effect time is ColdLaunch; it declares no methods of its own.
 */
package com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.api;

import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService;
import com.bytedance.ug.sdk.luckydog.base.ab.ABService;
import com.bytedance.ug.sdk.luckydog.base.ab.ABServiceEffectTime;
import com.bytedance.ug.sdk.luckydog.base.ab.ABServiceType;
import com.bytedance.ug.sdk.luckydog.base.ab.IABService;

@ABService(effectTime = ABServiceEffectTime.ColdLaunch, serviceType = ABServiceType.SETTINGS)
public interface ILuckyDogSettingsService extends ILuckyDogCommonSettingsService, IABService {
}
