/*
 * Defines a tagged logging sink at five levels; errors take a nullable Throwable, and one logInfo
 * overload takes a non-null Throwable.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.api

interface CampaignLogger {

    fun logDebug(tag: String, message: String)

    fun logInfo(tag: String, message: String)

    fun logWarn(tag: String, message: String)

    fun logError(tag: String, message: String, e: Throwable?)

    fun logVerbose(tag: String, message: String)

    fun logInfo(tag: String, message: String, throwable: Throwable)
}
