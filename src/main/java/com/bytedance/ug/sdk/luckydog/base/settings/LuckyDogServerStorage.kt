/*
 * Deprecated getters that read fixed paths under data.common_info from the settings service and
 * deserialize them into model classes. Each one looks up ILuckyDogSettingsService through
 * ABServiceManager and reads from either the STATIC or the DYNAMIC channel. None returns null: a
 * missing service or a missing key both yield a default-constructed model. Every outcome is logged
 * at debug level.
 */
package com.bytedance.ug.sdk.luckydog.base.settings

import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService.Channel
import com.bytedance.ug.sdk.luckydog.api.window.ColdPopupModel
import com.bytedance.ug.sdk.luckydog.base.ab.ABServiceManager
import com.bytedance.ug.sdk.luckydog.base.settings.commonsettings.api.ILuckyDogSettingsService
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import com.bytedance.ug.sdk.luckydog.base.window.CancelDataModel
import kotlin.ReplaceWith

object LuckyDogServerStorage {

    private const val TAG = "LuckyDogServerStorage"

    @Deprecated(
        "老接口的使用方式，不建议使用",
        ReplaceWith("ILuckyDogSettingsService")
    )
    @JvmStatic
    fun getShakeModel(): ShakeModel {
        val service = ABServiceManager.get(ILuckyDogSettingsService::class.java)
        // The is-check is false for a null lookup, which sends control to the default model in the
        // else branch.
        return if (service is ILuckyDogSettingsService) {
            (service.getSettingsByKey(
                Channel.STATIC,
                "data.common_info.shake_data",
                ShakeModel::class.java
            ) ?: ShakeModel()).also {  LuckyDogLogger.d("LuckyDogServerStorage", "fusion settings replace mark: getShakeModel $it") }
        } else {
            // With no service, callers get an empty ShakeModel rather than an error.
            LuckyDogLogger.d("LuckyDogServerStorage", "fusion settings replace mark: getShakeModel ,service is null")
            ShakeModel()
        }
    }

    @Deprecated(
        "老接口的使用方式，不建议使用",
        ReplaceWith("ILuckyDogSettingsService")
    )
    @JvmStatic
    fun getTabInfoModel(): TabInfoModel {
        val service = ABServiceManager.get(ILuckyDogSettingsService::class.java)
        // Tab info is read from the DYNAMIC channel, unlike the shake data above, which uses
        // STATIC.
        return if (service is ILuckyDogSettingsService) {
            (service.getSettingsByKey(
                Channel.DYNAMIC,
                "data.common_info.tab_info",
                TabInfoModel::class.java
            ) ?: TabInfoModel()).also {  LuckyDogLogger.d("LuckyDogServerStorage", "fusion settings replace mark: getTabInfoModel $it") }
        } else {
            // Falls back to a default TabInfoModel when the service lookup fails.
            LuckyDogLogger.d("LuckyDogServerStorage", "fusion settings replace mark: getTabInfoModel service is null")
            TabInfoModel()
        }
    }

    @Deprecated(
        "老接口的使用方式，不建议使用",
        ReplaceWith("ILuckyDogSettingsService")
    )
    @JvmStatic
    fun getCancelDataModel(): CancelDataModel {
        val service = ABServiceManager.get(ILuckyDogSettingsService::class.java)
        // Cancel data comes from the STATIC channel; a missing key also yields a default
        // CancelDataModel.
        return if (service is ILuckyDogSettingsService) {
            (service.getSettingsByKey(
                Channel.STATIC,
                "data.common_info.cancel_data",
                CancelDataModel::class.java
            ) ?: CancelDataModel()).also { LuckyDogLogger.d("LuckyDogServerStorage", "fusion settings replace mark: getCancelDataModel $it") }
        } else {
            // With no settings service available, a default CancelDataModel is returned instead.
            LuckyDogLogger.d("LuckyDogServerStorage", "fusion settings replace mark: getCancelDataModel service is null")
            CancelDataModel()
        }
    }

    @Deprecated(
        "老接口的使用方式，不建议使用",
        ReplaceWith("ILuckyDogSettingsService")
    )
    @JvmStatic
    fun getColdPopupModel(): ColdPopupModel {
        val service = ABServiceManager.get(ILuckyDogSettingsService::class.java)
        // The cold popup model is read from the DYNAMIC channel under data.common_info.cold_popup.
        return if (service is ILuckyDogSettingsService) {
            (service.getSettingsByKey(
                Channel.DYNAMIC,
                "data.common_info.cold_popup",
                ColdPopupModel::class.java
            ) ?: ColdPopupModel()).also { LuckyDogLogger.d("LuckyDogServerStorage", "fusion settings replace mark: getColdPopupModel $it") }
        } else {
            // A default ColdPopupModel is returned when no service is registered.
            LuckyDogLogger.d("LuckyDogServerStorage", "fusion settings replace mark: getColdPopupModel service is null")
            ColdPopupModel()
        }
    }

    @Deprecated(
        "老接口的使用方式，不建议使用",
        ReplaceWith("ILuckyDogSettingsService")
    )
    @JvmStatic
    fun getLowUpdateModel(): LowUpdateModel {
        val service = ABServiceManager.get(ILuckyDogSettingsService::class.java)
        // The low-update model is read from the STATIC channel and deserialized into
        // LowUpdateModel.
        return if (service is ILuckyDogSettingsService) {
            (service.getSettingsByKey(
                Channel.STATIC,
                "data.common_info.low_update",
                LowUpdateModel::class.java
            ) ?: LowUpdateModel()).also { LuckyDogLogger.d("LuckyDogServerStorage", "fusion settings replace mark: getLowUpdateModel $it") }
        } else {
            // With the service missing, a default LowUpdateModel is returned.
            LuckyDogLogger.d("LuckyDogServerStorage", "fusion settings replace mark: getLowUpdateModel service is null")
            LowUpdateModel()
        }
    }

    @Deprecated(
        "老接口的使用方式，不建议使用",
        ReplaceWith("ILuckyDogSettingsService")
    )
    @JvmStatic
    fun getFeRules(): FeRules {
        val service = ABServiceManager.get(ILuckyDogSettingsService::class.java)
        // FeRules come from the STATIC channel; an absent key gives a default FeRules.
        return if (service is ILuckyDogSettingsService) {
            (service.getSettingsByKey(
                Channel.STATIC,
                "data.common_info.fe_rules",
                FeRules::class.java
            ) ?: FeRules()).also { LuckyDogLogger.d("LuckyDogServerStorage", "fusion settings replace mark: getFeRules $it") }
        } else {
            // With the service missing, callers receive a default FeRules instead of null.
            LuckyDogLogger.d("LuckyDogServerStorage", "fusion settings replace mark: getFeRules service is null")
            FeRules()
        }
    }
}
