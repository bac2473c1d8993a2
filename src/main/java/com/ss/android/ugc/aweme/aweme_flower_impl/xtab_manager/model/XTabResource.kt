/*
 * Maps JSON keys, through Gson's SerializedName, onto one resource's channel name, badge text,
 * image and lottie fields, with every property defaulting to an empty string or zero.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.xtab_manager.model

import com.google.gson.annotations.SerializedName

/**
 * Only topBarBadgeText and xTabBarBadgeLottie are public; the private properties are readable only
 * inside this class, which declares no members.
 */
data class XTabResource(
  @SerializedName("xtab_channel_name") private val xTabChannelName: String = "",
  @SerializedName("top_bar_badge_text") val topBarBadgeText: String = "",
  @SerializedName("xtab_bar_badge_image") private val xTabBarBadgeImage: String = "",
  @SerializedName("xtab_bar_badge_image_width") private val xTabBarBadgeImageWidth: Int = 0,
  @SerializedName("xtab_bar_badge_image_height") private val xTabBarBadgeImageHeight: Int = 0,
  @SerializedName("xtab_bar_badge_lottie") val xTabBarBadgeLottie: String = "",
  @SerializedName("xtab_bar_badge_lottie_width") private val xTabBarBadgeLottieWidth: Int = 0,
  @SerializedName("xtab_bar_badge_lottie_height") private val xTabBarBadgeLottieHeight: Int = 0,
)
