/*
 * Gson-mapped prefetch configuration: a map from string keys to rules, a version number and an
 * untyped JSON object for resource preloading. Each rule lists the APIs to prefetch, carries
 * launch and routing flags and may hold a launch strategy.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.prefetch

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The no-argument constructor runs these initializers, so keys missing from the JSON keep null, 0
 * or false.
 */
class PrefetchConfig {
    @SerializedName("rules")
    val rules: Map<String, PrefetchRule>? = null

    @SerializedName("config_version")
    val configVersion: Int = 0

    @SerializedName("preload_resource")
    val preloadResource: JsonObject? = null

    class PrefetchRule {
        @SerializedName("prefetch_apis")
        val prefetchApis: List<String>? = null

        @SerializedName("apiNeedRequestAtLaunch")
        val apiNeedRequestAtLaunch: Boolean = false

        @SerializedName("forbiddenPrefetchInRouter")
        val forbiddenPrefetchInRouter: Boolean = false

        @SerializedName("launch_strategy")
        val launchStrategy: LaunchStrategy? = null

        @SerializedName("forceNetworkRequest")
        val forceNetworkRequest: Boolean = false
    }

    class LaunchStrategy {
        @SerializedName("interval")
        val interval: Int? = null

        @SerializedName("red_pack_time_disable")
        val redPackTimeDisable: Boolean = false

        /**
         * The ban bounds are nullable Longs, so an unset bound stays distinct from zero.
         */
        @SerializedName("start_ban_time")
        val startBanTime: Long? = null

        @SerializedName("end_ban_time")
        val endBanTime: Long? = null
    }
}
