/*
 * Passes campaign sdk log calls on to whichever Logger2 the service center holds at the moment of
 * the call.
 */
package com.ss.android.ugc.aweme.flowersdk

import com.ss.android.ugc.aweme.flowersdk.bullet.api.BulletLogger
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.Logger2

/**
 * The campaign sdk's logger (set by FlowerSdk.initCampaignLog): hands every line to the Logger2
 * registered in HostServiceCenter, which is the built-in LogServiceImpl until the host injects its
 * own. A null throwable is logged as a plain line.
 */
internal class BulletLoggerAdapter : BulletLogger {

    /**
     * Looked up on each call, so a logger injected later takes over at once. When no logger is
     * found, the line is dropped.
     */
    private val logger: Logger2?
        get() = HostServiceCenter.getService(Logger2::class.java)

    override fun info(tag: String, msg: String) {
        logger?.info(tag, msg)
    }

    override fun info(tag: String, msg: String, throwable: Throwable?) {
        if (throwable == null) logger?.info(tag, msg) else logger?.info(tag, msg, throwable)
    }

    override fun warn(tag: String, msg: String) {
        logger?.warn(tag, msg)
    }

    override fun warn(tag: String, msg: String, throwable: Throwable?) {
        if (throwable == null) logger?.warn(tag, msg) else logger?.warn(tag, msg, throwable)
    }

    override fun debug(tag: String, msg: String) {
        logger?.debug(tag, msg)
    }

    /**
     * error has no throwable overload here, so error lines from this adapter never carry a stack
     * trace.
     */
    override fun error(tag: String, msg: String) {
        logger?.error(tag, msg)
    }
}
