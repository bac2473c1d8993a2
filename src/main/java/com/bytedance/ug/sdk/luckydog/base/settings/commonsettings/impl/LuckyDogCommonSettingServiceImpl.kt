/*
 * Implements the settings service by forwarding every call to the shared CommonSettings object.
 * init starts that object, and each per-channel method looks up the channel's settings and
 * delegates to it. When a channel has no settings, lookups return null, registration,
 * unregistration and the first-response check return false, and update requests are dropped
 * without notice. Because all state lives in CommonSettings, release clears it for every channel
 * at once.
 */
package com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.impl

import android.content.Context
import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService
import com.bytedance.ug.sdk.luckydog.api.settings.IUpdateSettingFinishListener
import com.bytedance.ug.sdk.luckydog.base.ab.ABScheme
import com.bytedance.ug.sdk.luckydog.base.ab.ABSchemeType
import com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.api.ILuckyDogSettingsService
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import java.lang.reflect.Type

/**
 * The ABScheme annotation marks this class as the default implementation for the DOG scheme type.
 */
@ABScheme(isDefault = true, schemeType = ABSchemeType.DOG)
class LuckyDogCommonSettingServiceImpl : ILuckyDogSettingsService {
    companion object {
        /**
         * Used only by the log line in init.
         */
        private const val tag = "LuckyDogCommonSettingServiceImpl"
    }

    override fun init(context: Context) {
        LuckyDogLogger.d(tag, "start init common settings")
        CommonSettings.init(context)
    }

    /**
     * Untyped lookup: returns whatever the channel object holds for the key, with no conversion.
     */
    override fun getSettingsByKey(channel: ILuckyDogCommonSettingsService.Channel, key: String): Any? {
        return CommonSettings.getChannelSettings(channel)?.getSettingsByKey(key)
    }

    override fun <T> getSettingsByKey(channel: ILuckyDogCommonSettingsService.Channel, key: String, clazz: Class<T>): T? {
        return CommonSettings.getChannelSettings(channel)?.getSettingsByKey(key, clazz)
    }

    /**
     * This overload takes a reflect Type, so it can describe generic targets such as a
     * parameterized list, which a Class cannot. It does not override anything and is reachable
     * only through this concrete class.
     */
    fun <T> getSettingsByKey(channel: ILuckyDogCommonSettingsService.Channel, key: String, type: Type): T? {
        return CommonSettings.getChannelSettings(channel)?.getSettingsByKey(key, type)
    }

    /**
     * Only hands the scene to the channel's onChange. Whether a settings request follows is
     * decided there.
     */
    override fun updateSettingIfNeededFromScene(channel: ILuckyDogCommonSettingsService.Channel, scene: String) {
        CommonSettings.getChannelSettings(channel)?.onChange(scene)
    }

    override fun registerUpdateSettingFinishHandler(channel: ILuckyDogCommonSettingsService.Channel, handler: IUpdateSettingFinishListener): Boolean {
        // The elvis operator turns a missing channel into false, so a false result cannot tell
        // rejection apart from an absent channel.
        return CommonSettings.getChannelSettings(channel)?.registerUpdateSettingFinishHandler(handler) ?: false
    }

    fun unRegisterUpdateSettingFinishHandlerWithKey(channel: ILuckyDogCommonSettingsService.Channel, handler: IUpdateSettingFinishListener): Boolean {
        return CommonSettings.getChannelSettings(channel)?.unRegisterUpdateSettingFinishHandler(handler)
                ?: false
    }

    override fun firstSettingHasRequestBack(channel: ILuckyDogCommonSettingsService.Channel): Boolean {
        return CommonSettings.getChannelSettings(channel)?.firstSettingHasRequestBack()
                ?: false
    }

    /**
     * Not an interface override. It clears the shared CommonSettings that every channel method
     * reads.
     */
    fun release() {
        CommonSettings.release()
    }

}
