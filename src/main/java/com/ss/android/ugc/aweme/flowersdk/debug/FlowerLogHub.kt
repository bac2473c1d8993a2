/*
 * Collects every line into one shared text buffer under that buffer's lock and forwards each call
 * to the registered listeners. Lines arrive only after init installs the hub as LogServiceImpl's
 * secondary logger. getLogText and getShareText return the same snapshot of the buffer, and
 * clearCache empties it for both.
 */
package com.ss.android.ugc.aweme.flowersdk.debug

import android.content.Context
import com.ss.android.ugc.aweme.flowersdk.host.api.Logger2
import com.ss.android.ugc.aweme.flowersdk.host.impl.LogServiceImpl
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Debug-build log collector (FlowerSdk.initDebugTool): set as LogServiceImpl's secondary logger,
 * it keeps the sdk's log lines in memory for the log screen and the log share, and hands each new
 * line to the loggers added by open log screens.
 */
internal object FlowerLogHub : Logger2 {

    /**
     * The oldest text is dropped past this many characters.
     */
    private const val MAX_CACHE_LENGTH = 512 * 1024

    /**
     * All reads and writes lock on this builder, since log calls may come from any thread.
     */
    private val cache = StringBuilder()

    /**
     * Copy-on-write: dispatch iterates a snapshot, so a screen adding or removing itself during a
     * log call does not disturb the loop.
     */
    private val loggers = CopyOnWriteArrayList<Logger2>()

    @Volatile
    private var context: Context? = null

    fun init(context: Context) {
        // The application context is kept when there is one, so this process-wide object does not
        // hold an Activity.
        this.context = context.applicationContext ?: context
        LogServiceImpl.setSecondaryLogger(this)
    }

    fun addLogger(logger: Logger2) {
        // A listener already in the list is not added again, so it receives each line once.
        if (!loggers.contains(logger)) {
            loggers.add(logger)
        }
    }

    fun removeLogger(logger: Logger2) {
        loggers.remove(logger)
    }

    fun getLogText(): String = synchronized(cache) { cache.toString() }

    fun getShareText(): String = getLogText()

    fun clearCache() {
        synchronized(cache) { cache.setLength(0) }
    }

    private fun append(line: String) {
        synchronized(cache) {
            cache.append(line)
            // Trims from the front down to exactly the limit. At 524300 characters the first 12
            // are removed, which can cut the oldest line partway through.
            if (cache.length > MAX_CACHE_LENGTH) {
                cache.delete(0, cache.length - MAX_CACHE_LENGTH)
            }
        }
    }

    override fun debug(tag: String, content: String) {
        append("$tag: $content\n")
        // Listeners get the raw tag and content, not the formatted line kept in the cache.
        loggers.forEach { it.debug(tag, content) }
    }

    override fun info(tag: String, content: String) {
        append("$tag: $content\n")
        loggers.forEach { it.info(tag, content) }
    }

    override fun warn(tag: String, content: String) {
        append("$tag: $content\n")
        loggers.forEach { it.warn(tag, content) }
    }

    override fun error(tag: String, content: String) {
        append("$tag: $content\n")
        loggers.forEach { it.error(tag, content) }
    }

    override fun info(tag: String, content: String, e: Throwable) {
        // Only the stack frames are written, one per line; the exception's class and message are
        // not.
        append("$tag: $content\n" + e.stackTrace.joinToString("\n") + "\n")
        loggers.forEach { it.info(tag, content, e) }
    }

    override fun warn(tag: String, content: String, e: Throwable) {
        append("$tag: $content\n" + e.stackTrace.joinToString("\n") + "\n")
        loggers.forEach { it.warn(tag, content, e) }
    }
}
