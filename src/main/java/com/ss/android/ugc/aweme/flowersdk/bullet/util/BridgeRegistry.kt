/*
 * Supplies the bridge method classes for campaign pages as two separate lists, one of sixteen base
 * classes and one of a single extra class. The lists hold Class objects rather than instances, so
 * creating and registering each method is left to whoever calls these functions. The object keeps
 * no state, and the two functions can be called in any order.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.util

import com.bytedance.ies.xbridge.XBridgeMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignDownloadAppMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignGetActCommonMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignGetAppListMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignGetCurrentTimeMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignGetDeviceOaidMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignHideLoadingMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignIsBaseModeMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignOpenAppMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignOpenMethod2
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CampaignScreenshotMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.CheckAppsInfoMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.GetSettingsMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.IsTeenModeMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.SaveImageMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.SetClipboardDataMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.ShowLoadingMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.SyncTokenToClipboardMethod

/**
 * The JS bridges of the campaign sdk: the base "campaign.*" methods every campaign page may call,
 * and the extra ones (campaign.open).
 */
object BridgeRegistry {

    @JvmStatic
    fun getBaseBridges(): List<Class<out XBridgeMethod>> = listOf<Class<out XBridgeMethod>>(
        CampaignGetCurrentTimeMethod::class.java,
        CampaignGetAppListMethod::class.java,
        GetSettingsMethod::class.java,
        IsTeenModeMethod::class.java,
        SyncTokenToClipboardMethod::class.java,
        CampaignGetActCommonMethod::class.java,
        CampaignScreenshotMethod::class.java,
        CampaignDownloadAppMethod::class.java,
        CampaignOpenAppMethod::class.java,
        CheckAppsInfoMethod::class.java,
        ShowLoadingMethod::class.java,
        CampaignHideLoadingMethod::class.java,
        SaveImageMethod::class.java,
        SetClipboardDataMethod::class.java,
        CampaignIsBaseModeMethod::class.java,
        CampaignGetDeviceOaidMethod::class.java
    )

    /**
     * Returns a one-element list holding CampaignOpenMethod2, kept apart from the base list so a
     * caller can add it only where it is needed.
     */
    @JvmStatic
    fun getExtraBridges(): List<Class<out XBridgeMethod>> = listOf<Class<out XBridgeMethod>>(
        CampaignOpenMethod2::class.java
    )
}
