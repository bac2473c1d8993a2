/*
 * Host logging at four levels; only debug and info take a Throwable.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

/**
 * 日志回调
 */
interface HostLogService: HostModule {
    fun logDebug(tag: String, message: String)

    fun logDebugWithError(tag: String, message: String, error: Throwable)

    fun logInfo(tag: String, message: String)

    fun logInfoWithError(tag: String, message: String, error: Throwable)

    fun logWarn(tag: String, message: String)

    /**
     * Only this method accepts a null tag.
     */
    fun logError(tag: String?, message: String)
}
