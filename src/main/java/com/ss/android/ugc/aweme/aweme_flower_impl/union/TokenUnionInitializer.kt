/*
 * Wraps the LuckyDog SDK for the token-union flow. init prepares the polaris SDK through the gold
 * booster service, when one is registered, and then adds a TokenUnionListener to LuckyDog. The
 * other calls forward to the SDK and record a usage metric with UnionMonitor. The listener turns
 * SDK callbacks into logs, a settings-refresh event and an enabled or disabled metric.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.union

import android.content.Context
import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK
import com.bytedance.ug.sdk.luckydog.api.callback.IDogTokenListener
import com.ss.android.agilelogger.ALog
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.eventcenter.EventCenter2
import com.ss.android.ugc.aweme.flowersdk.eventcenter.message.UpdateSettingsMessage
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.goldbooster_api.IGoldBoosterService
import org.json.JSONObject

/**
 * LuckyDog SDK 的封装类
 */
object TokenUnionInitializer {

    private const val TAG = "TokenUnionSDKManager"

    /**
     * 初始化 TokenUnion Sdk
     */
    @Synchronized
    fun init(context: Context) {
        // Runs under the object's lock, so concurrent init calls run one at a time. Each call
        // still registers a new listener.
        ALog.i(TAG, "init() called;")
        // 1. 初始化polaris所依赖的能力初始化
        val goldService =
            ServiceManager.get().getService(IGoldBoosterService::class.java)
        // A missing gold booster service is only logged; the listener is registered either way.
        if (goldService != null) {
            ALog.i(TAG, "init() initPolarisSDK()")
            goldService.initPolarisSDK("flower_init", "")
        } else {
            ALog.i(TAG, "init() goldService is null!")
        }

        // 2. 添加tokenunion监听
        LuckyDogSDK.addTokenInitListener(TokenUnionListener())
    }

    /**
     * TokenUnion 对齐信息
     */
    fun syncTokenToClipboard() {
        FlowerLogger.info(TAG, "syncTokenToClipboard() on call;")
        LuckyDogSDK.syncTokenToClipboard()
        // The metric is recorded after the SDK call, so an exception thrown by the SDK skips it.
        UnionMonitor.reportSyncTokenToClipboardRate()
    }

    /**
     * 获取 TokenUnion 对齐所需信息
     */
    @Suppress("UNCHECKED_CAST")
    fun getAccountAllData(): Map<String, String> {
        // Reported before the fetch, so the metric counts calls whether or not the SDK returns
        // data.
        UnionMonitor.reportGetAllAccountDataRate()
        val map = LuckyDogSDK.getAccountAllData() as Map<String, String>?
        if (map != null) {
            // act_token 是凭证, 日志中只记录是否存在
            val tokenLabel = if (map["act_token"].isNullOrEmpty()) map["act_token"] else "***"
            FlowerLogger.info(
                TAG,
                "getAccountAllData() on call; act_token = $tokenLabel, commonStr = ${map["act_common"]}"
            )
            return map
        } else {
            FlowerLogger.info(TAG, "getAccountAllData() on call; map is null")
            // Callers get an empty map rather than null when the SDK has no data.
            return HashMap<String, String>()
        }
    }

    fun getActHash(activityId: String): String {
        val token = LuckyDogSDK.getActHash(activityId)
        FlowerLogger.info(TAG, "getActHash() on call; hash = $token")
        UnionMonitor.reportGetActHashRate()
        return token
    }

    fun setEnabled(enabled: Boolean) {

    }

    /**
     * 监听tokenUnion的事件回调
     */
    class TokenUnionListener : IDogTokenListener {
        /**
         * Each init call adds another listener, so these callbacks fire once per registered
         * instance.
         */
        override fun onTokenSuccess(isFirst: Boolean) {
            FlowerLogger.info(
                TAG,
                "onTokenSuccess() called; isFirst = $isFirst"
            )
        }

        override fun onCommonPramsFirstSuccess() {
            FlowerLogger.info(TAG, "onCommonPramsFirstSuccess() called;")
        }

        override fun onUpdateCommonPrams() {
            // 1. 主动更新Flower Settings
            EventCenter2.post(UpdateSettingsMessage(UpdateSettingsMessage.Type.UNION_TOKEN))
            FlowerLogger.info(
                TAG,
                "onUpdateCommonPrams() called; "
                        + "postMessage update flower setting"
            )
        }

        override fun onSettingsStatusCallback(isEnable: Boolean, extra: JSONObject?) {
            FlowerLogger.debug(
                TAG,
                "onSettingsStatusCallback is called, isEnable=" + isEnable + ", extra=" + extra
            )
            // Both branches log the same line. Only the metric differs: 1 for enabled and 0 for
            // disabled, under one key.
            if (isEnable) {
                FlowerLogger.debug(TAG, "enable_apply_token is $isEnable.")
                UnionMonitor.reportUnionConfigEnabled()
            } else {
                FlowerLogger.debug(TAG, "enable_apply_token is $isEnable.")
                UnionMonitor.reportUnionConfigDisabled()
            }
        }
    }
}
