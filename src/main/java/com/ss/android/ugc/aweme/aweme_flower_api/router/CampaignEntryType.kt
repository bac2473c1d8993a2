package com.ss.android.ugc.aweme.aweme_flower_api.router

/**
 * Where the user entered the campaign from, so a return jump goes back there.
 */
enum class CampaignEntryType {
    /** The activity tab of the feed ("4Tab"). */
    FEED_TAB,

    /** The XTab. */
    XTAB,

    /** The independent campaign page. */
    INDEPENDENT,

    /** The tab of the lite app. */
    DYLITE_TAB
}
