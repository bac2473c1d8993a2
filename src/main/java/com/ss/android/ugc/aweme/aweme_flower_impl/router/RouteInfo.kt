/*
 * Pairs a campaign entry type with the schema to open through it.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.router

import com.ss.android.ugc.aweme.aweme_flower_api.router.CampaignEntryType

data class RouteInfo(val campaignEntry: CampaignEntryType, val schema: String?)
