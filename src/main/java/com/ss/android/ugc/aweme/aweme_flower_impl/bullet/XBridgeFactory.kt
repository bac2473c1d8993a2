/*
 * Creates bridge method instances on request, each chosen by an integer index. A fixed array holds
 * one entry per bridge, and each entry pairs the bridge's info record with the class to
 * instantiate. When create or create2 gets an index, it takes the entry at that position and
 * checks that the info record's own index equals the position. If they match, it builds a new
 * instance of the class by reflection. An index out of range, or an instantiation that fails, is
 * logged and gives null; a mismatch throws in debug builds and otherwise gives null, so the array
 * order must agree with the info records.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.bullet

import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.ss.android.ugc.aweme.aweme_flower_api.bullet.AbstractFlowerXBridgeProxy
import com.ss.android.ugc.aweme.aweme_flower_api.bullet.FlowerXBridgeProxy
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.CampaignBackToMainVenueMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.CampaignOpenMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.CloseWebcastAudioMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.GetLocationMethod
import com.ss.android.ugc.aweme.aweme_flower_impl.bridges.XTabReloadBridgeMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignDownloadAppMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignGetActCommonMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignGetAppListMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignGetCurrentTimeMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignGetDeviceOaidMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignHideLoadingMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignIsBaseModeMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignOpenAppMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignScreenshotMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CheckAppsInfoMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.GetSettingsMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.IsTeenModeMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.SaveImageMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.SetClipboardDataMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.ShowLoadingMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.SyncTokenToClipboardMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger

import kotlin.jvm.JvmStatic

/**
 * 预先设定 Bridge 方法 INFO
 */
object XBridgeFactory : AbstractFlowerXBridgeProxy.IXBridgeFactory {

    /**
     * Pairs a bridge's info record with the class that implements it; create2 compares info.index
     * against the entry's array slot before using bridgeClass.
     */
    data class BridgeEntry(val info: FlowerXBridgeProxy.XBridgeInfo,
                           val bridgeClass: Class<out XCoreBridgeMethod>
    ) {
        /**
         * Prints the two properties under the labels xBridgeInfo and clazz rather than their
         * property names.
         */
        override fun toString(): String {
            return "XBridgeInfo(xBridgeInfo=$info, clazz=$bridgeClass)"
        }
    }

    /**
     * Each entry below is built once, when the object is initialized, and only becomes reachable
     * through its position in bridges.
     */
    private val currentTimeBridge =
        BridgeEntry(
            FlowerXBridgeProxy.INFO_CAMPAIGN_GET_CURRENT_TIME,
            CampaignGetCurrentTimeMethod::class.java
        )

    private val appListNameBridge =
        BridgeEntry(
            FlowerXBridgeProxy.INFO_CAMPAIGN_GET_APP_LIST_NAME,
            CampaignGetAppListMethod::class.java
        )

    private val settingsBridge =
        BridgeEntry(
            FlowerXBridgeProxy.INFO_CAMPAIGN_GET_SETTINGS,
            GetSettingsMethod::class.java
        )

    private val teenModeBridge =
        BridgeEntry(
            FlowerXBridgeProxy.INFO_CAMPAIGN_IS_TEEN_MODE,
            IsTeenModeMethod::class.java
        )
    private val syncTokenToClipboardBridge =
        BridgeEntry(
            FlowerXBridgeProxy.INFO_CAMPAIGN_SYNC_TOKEN_TO_CLIPBOARD,
            SyncTokenToClipboardMethod::class.java
        )

    private val actCommonBridge =
        BridgeEntry(
            FlowerXBridgeProxy.INFO_CAMPAIGN_GET_ACT_COMMON,
            CampaignGetActCommonMethod::class.java
        )

    private val screenShotBridge =
        BridgeEntry(
            FlowerXBridgeProxy.INFO_CAMPAIGN_SCREEN_SHOT,
            CampaignScreenshotMethod::class.java
        )

    private val downloadAppBridge =
        BridgeEntry(
            FlowerXBridgeProxy.INFO_CAMPAIGN_DOWNLOAD_APP,
            CampaignDownloadAppMethod::class.java
        )

    private val openAppBridge =
        BridgeEntry(
            FlowerXBridgeProxy.INFO_CAMPAIGN_OPEN_APP,
            CampaignOpenAppMethod::class.java
        )

    private val checkAppsInfoBridge =
        BridgeEntry(
            FlowerXBridgeProxy.INFO_CAMPAIGN_CHECK_APPS_INFO,
            CheckAppsInfoMethod::class.java
        )

    private val showLoadingBridge =
        BridgeEntry(
            FlowerXBridgeProxy.INFO_CAMPAIGN_SHOW_LOADING,
            ShowLoadingMethod::class.java
        )

    private val hideLoadingBridge =
        BridgeEntry(
            FlowerXBridgeProxy.INFO_CAMPAIGN_HIDE_LOADING,
            CampaignHideLoadingMethod::class.java
        )

    private val saveImageBridge =
        BridgeEntry(
            FlowerXBridgeProxy.INFO_CAMPAIGN_SAVE_IMAGE,
            SaveImageMethod::class.java
        )


    private val setClipboardDataBridge =
        BridgeEntry(
            FlowerXBridgeProxy.INFO_CAMPAIGN_SET_CLIPBOARD_DATA,
            SetClipboardDataMethod::class.java
        )

    private val baseModeBridge =
        BridgeEntry(
            FlowerXBridgeProxy.INFO_CAMPAIGN_IS_BASE_MODE,
            CampaignIsBaseModeMethod::class.java
        )

    private val device0AidBridge =
        BridgeEntry(
            FlowerXBridgeProxy.INFO_CAMPAIGN_GET_DEVICE0_AID,
            CampaignGetDeviceOaidMethod::class.java
        )

    private val xtabReloadBridge =
        BridgeEntry(
            FlowerXBridgeProxy.INFO_CAMPAIGN_XTAB_RELOAD,
            XTabReloadBridgeMethod::class.java
        )

    private val backToMainVenueBridge =
        BridgeEntry(
            FlowerXBridgeProxy.INFO_CAMPAIGN_BACK_TO_MAIN_VENUE,
            CampaignBackToMainVenueMethod::class.java
        )

    private val openBridge =
        BridgeEntry(
            FlowerXBridgeProxy.INFO_CAMPAIGN_OPEN,
            CampaignOpenMethod::class.java
        )

    private val closeWebcastAudioBridge =
        BridgeEntry(
            FlowerXBridgeProxy.INFO_CAMPAIGN_CLOSE_WEBCAST_AUDIO,
            CloseWebcastAudioMethod::class.java
        )

    private val locationBridge =
        BridgeEntry(
            FlowerXBridgeProxy.INFO_CAMPAIGN_GET_LOCATION,
            GetLocationMethod::class.java
        )

    /**
     * Position in this array is the index callers pass to create2, so it must equal the index held
     * in each entry's info. There are 21 entries, so valid indexes run from 0 to 20; for example,
     * index 3 resolves to teenModeBridge, and index 20 resolves to locationBridge.
     */
    private val bridges = arrayOf(
        // 0
        currentTimeBridge,
        // 1
        appListNameBridge,
        // 2
        settingsBridge,
        // 3
        teenModeBridge,
        // 4
        syncTokenToClipboardBridge,
        actCommonBridge,
        screenShotBridge,
        downloadAppBridge,
        openAppBridge,
        checkAppsInfoBridge,
        showLoadingBridge,
        hideLoadingBridge,
        saveImageBridge,
        setClipboardDataBridge,
        baseModeBridge,
        device0AidBridge,
        xtabReloadBridge,
        backToMainVenueBridge,
        openBridge,
        closeWebcastAudioBridge,
        locationBridge
    )

    /**
     * Fulfils the factory interface by delegating to create2, so both entry points share the same
     * lookup and checks.
     */
    override fun create(index: Int): XCoreBridgeMethod? = create2(index)

    /**
     * Makes create2 callable as a static method from Java without going through the object
     * instance.
     */
    @JvmStatic
    fun create2(index: Int): XCoreBridgeMethod? {

        // Rejects indexes outside 0..size-1 before the array access, which would otherwise throw;
        // for example, -1 or 21 is logged and gives null.
        if (index < 0 || index >= bridges.size) {
            FlowerLogger.log("FlowerXBridgeFactory", "create(): index invalid - $index")
            return null
        }

        val xBridgeInfo = bridges[index]
        // Guards against the array order drifting from the info records: entry 3 is used only if
        // INFO_CAMPAIGN_IS_TEEN_MODE.index is 3.
        if (xBridgeInfo.info.index == index) {
            try {
                // Each call builds a fresh instance through the class's public no-argument
                // constructor; any Throwable is swallowed, and control then falls through to the
                // log and null return below.
                return xBridgeInfo.bridgeClass.newInstance()
            } catch (t: Throwable) {
            }
        } else if (AppContextManager.isDebug()) {
            // Only debug builds fail loudly on a mismatched slot; other builds skip the throw and
            // return null after logging.
            throw IllegalStateException("create(): array not config right")
        }

        // Reached when instantiation threw, or when the slot check failed outside debug builds.
        FlowerLogger.log("FlowerXBridgeFactory", "create(): should not reach here")
        return null
    }
}
