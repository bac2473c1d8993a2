/*
 * Fixed, zero-based numbering of the campaign bridges, so that callers can ask for a bridge
 * without naming its class. The object holds one info constant per bridge, numbered 0 to 20 with
 * no gaps, and nothing else.
 */
package com.ss.android.ugc.aweme.aweme_flower_api.bullet

/**
 * The campaign bridges that can be made lazily. Each info's index is the slot of its bridge in
 * the plug-in's factory table, so the two must keep the same order.
 */
object FlowerXBridgeProxy {

    /**
     * A data class, so two infos with the same index are equal, and the index alone identifies a
     * bridge.
     */
    data class XBridgeInfo(val index: Int)

    /**
     * JvmField makes each info a plain static field for Java callers, with no getter.
     */
    @JvmField
    val INFO_CAMPAIGN_GET_CURRENT_TIME = XBridgeInfo(0)

    @JvmField
    val INFO_CAMPAIGN_GET_APP_LIST_NAME = XBridgeInfo(1)

    @JvmField
    val INFO_CAMPAIGN_GET_SETTINGS = XBridgeInfo(2)

    @JvmField
    val INFO_CAMPAIGN_IS_TEEN_MODE = XBridgeInfo(3)

    @JvmField
    val INFO_CAMPAIGN_SYNC_TOKEN_TO_CLIPBOARD = XBridgeInfo(4)

    @JvmField
    val INFO_CAMPAIGN_GET_ACT_COMMON = XBridgeInfo(5)

    @JvmField
    val INFO_CAMPAIGN_SCREEN_SHOT = XBridgeInfo(6)

    @JvmField
    val INFO_CAMPAIGN_DOWNLOAD_APP = XBridgeInfo(7)

    @JvmField
    val INFO_CAMPAIGN_OPEN_APP = XBridgeInfo(8)

    @JvmField
    val INFO_CAMPAIGN_CHECK_APPS_INFO = XBridgeInfo(9)

    @JvmField
    val INFO_CAMPAIGN_SHOW_LOADING = XBridgeInfo(10)

    @JvmField
    val INFO_CAMPAIGN_HIDE_LOADING = XBridgeInfo(11)

    @JvmField
    val INFO_CAMPAIGN_SAVE_IMAGE = XBridgeInfo(12)

    @JvmField
    val INFO_CAMPAIGN_SET_CLIPBOARD_DATA = XBridgeInfo(13)

    @JvmField
    val INFO_CAMPAIGN_IS_BASE_MODE = XBridgeInfo(14)

    @JvmField
    val INFO_CAMPAIGN_GET_DEVICE0_AID = XBridgeInfo(15)

    @JvmField
    val INFO_CAMPAIGN_XTAB_RELOAD = XBridgeInfo(16)

    @JvmField
    val INFO_CAMPAIGN_BACK_TO_MAIN_VENUE = XBridgeInfo(17)

    @JvmField
    val INFO_CAMPAIGN_OPEN = XBridgeInfo(18)

    @JvmField
    val INFO_CAMPAIGN_CLOSE_WEBCAST_AUDIO = XBridgeInfo(19)

    /**
     * This is the highest index, so a new bridge added after this one takes 21.
     */
    @JvmField
    val INFO_CAMPAIGN_GET_LOCATION = XBridgeInfo(20)
}
