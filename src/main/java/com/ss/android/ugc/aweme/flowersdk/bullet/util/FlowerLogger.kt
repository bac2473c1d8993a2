/*
 * Every short alias (v, d, logDebug; i, log, logInfo; w, logWarn; e, logError, exception) feeds
 * one of four level methods. These look up the current logger on each call, so a logger set later
 * takes effect at once. The parts are joined with no separator between them.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.util

import android.util.Log
import com.ss.android.ugc.aweme.flowersdk.bullet.api.BulletLogger
import com.ss.android.ugc.aweme.flowersdk.bullet.manager.CampaignServiceManager

/**
 * Log calls of the campaign sdk, handed to the logger that init sets (CampaignCoreService.setLogger),
 * or to logcat before that. The parts after the tag are joined into one message; a Throwable among
 * them goes along with it.
 */
object FlowerLogger {

    @JvmStatic
    fun v(tag: String, vararg parts: Any?) = debug(tag, *parts)

    @JvmStatic
    fun d(tag: String, vararg parts: Any?) = debug(tag, *parts)

    @JvmStatic
    fun logDebug(tag: String, vararg parts: Any?) = debug(tag, *parts)

    /**
     * Debug sends only the joined text. Throwable parts are left out of the message and no
     * throwable is passed, so no stack trace is logged at this level.
     */
    @JvmStatic
    fun debug(tag: String, vararg parts: Any?) = logger().debug(tag, message(parts))

    @JvmStatic
    fun i(tag: String, vararg parts: Any?) = info(tag, *parts)

    @JvmStatic
    fun log(tag: String, vararg parts: Any?) = info(tag, *parts)

    @JvmStatic
    fun logInfo(tag: String, vararg parts: Any?) = info(tag, *parts)

    /**
     * Info and warn pass the first Throwable separately. For parts "load ", url, ex the message is
     * "load " followed by the url text, and the throwable is ex. Any further Throwables are
     * dropped.
     */
    @JvmStatic
    fun info(tag: String, vararg parts: Any?) = logger().info(tag, message(parts), throwable(parts))

    @JvmStatic
    fun w(tag: String, vararg parts: Any?) = warn(tag, *parts)

    @JvmStatic
    fun logWarn(tag: String, vararg parts: Any?) = warn(tag, *parts)

    @JvmStatic
    fun warn(tag: String, vararg parts: Any?) = logger().warn(tag, message(parts), throwable(parts))

    @JvmStatic
    fun e(tag: String, vararg parts: Any?) = error(tag, *parts)

    @JvmStatic
    fun logError(tag: String, vararg parts: Any?) = error(tag, *parts)

    @JvmStatic
    fun exception(tag: String, vararg parts: Any?) = error(tag, *parts)

    @JvmStatic
    fun error(tag: String, vararg parts: Any?) {
        val tr = throwable(parts)
        // The logger's error method takes no throwable, so the stack trace string is appended to
        // the message after a newline.
        logger().error(tag, if (tr == null) message(parts) else message(parts) + "\n" + Log.getStackTraceString(tr))
    }

    /**
     * Read on every call rather than cached, so swapping the logger needs no notice here.
     */
    private fun logger(): BulletLogger = CampaignServiceManager.INSTANCE.logger

    /**
     * Null parts are kept and appear as the text null.
     */
    private fun message(parts: Array<out Any?>) = parts.filter { it !is Throwable }.joinToString("")

    /**
     * The first Throwable among the parts, or null when there is none.
     */
    private fun throwable(parts: Array<out Any?>) = parts.firstOrNull { it is Throwable } as Throwable?

    /**
     * The logger in place until the sdk sets its own: logcat.
     */
    class DefaultLogger : BulletLogger {
        override fun info(tag: String, msg: String) {
            Log.i(tag, msg)
        }

        // A null throwable logs just the message.
        override fun info(tag: String, msg: String, throwable: Throwable?) {
            Log.i(tag, msg, throwable)
        }

        override fun warn(tag: String, msg: String) {
            Log.w(tag, msg)
        }

        override fun warn(tag: String, msg: String, throwable: Throwable?) {
            Log.w(tag, msg, throwable)
        }

        override fun debug(tag: String, msg: String) {
            Log.d(tag, msg)
        }

        override fun error(tag: String, msg: String) {
            Log.e(tag, msg)
        }
    }
}
