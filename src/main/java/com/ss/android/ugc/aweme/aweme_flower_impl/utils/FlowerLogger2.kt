/*
 * Keeps log entries in an in-memory StringBuffer rather than writing them out; android.util.Log
 * supplies only the priority constants. Every variant funnels into log, which appends a timestamp,
 * a priority letter, the tag, the message and any stack frames. dump returns the text gathered so
 * far, and clearLog starts a fresh buffer.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.utils

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 红花SDK的日志记录类
 */
object FlowerLogger2 {
    /**
     * A var so that clearLog and the out-of-memory recovery in appendLog can swap in a new buffer.
     */
    private var flowerLog = StringBuffer()

    private val dateFormat by lazy { createDateFormat() }

    fun log(priority: Int, tag: String, msg: String, tr: Throwable?) {
        appendLog(currentTime() + " ")
        // Gives lines like <time> I/Tag: msg. Only the throwable's frames follow, one per line,
        // not its message.
        appendLog(priorityLabel(priority) + "/" + tag + ": " + msg + "\n")

        if (tr != null) {
            val stackTrace = tr.stackTrace.joinToString(separator = "\n")
            appendLog(stackTrace + "\n")
        }
    }

    /**
     * The forms the callers use; each records one line at its priority.
     */
    val logger get() = this

    fun d(tag: String, msg: String, tr: Throwable? = null) = log(Log.DEBUG, tag, msg, tr)
    fun i(tag: String, msg: String, tr: Throwable? = null) = log(Log.INFO, tag, msg, tr)
    fun w(tag: String, msg: String, tr: Throwable? = null) = log(Log.WARN, tag, msg, tr)
    fun e(tag: String, msg: String, tr: Throwable? = null) = log(Log.ERROR, tag, msg, tr)
    fun debug(tag: String, msg: String, tr: Throwable? = null) = d(tag, msg, tr)
    fun info(tag: String, msg: String, tr: Throwable? = null) = i(tag, msg, tr)
    fun warn(tag: String, msg: String, tr: Throwable? = null) = w(tag, msg, tr)
    fun error(tag: String, msg: String, tr: Throwable? = null) = e(tag, msg, tr)
    /**
     * This two-argument log records at INFO, unlike the four-argument log above.
     */
    fun log(tag: String, msg: String) = i(tag, msg)
    fun logDebug(tag: String, msg: String) = d(tag, msg)
    fun logInfo(tag: String, msg: String) = i(tag, msg)
    fun logWarning(tag: String, msg: String) = w(tag, msg)
    fun logError(tag: String, msg: String) = e(tag, msg)

    fun clearLog() {
        flowerLog = StringBuffer()
    }

    fun dump() = flowerLog.toString()

    private fun appendLog(log: String) {
        try {
            flowerLog.append(log)
        } catch (e: OutOfMemoryError) {
            flowerLog = StringBuffer(log)
        } catch (throwable: Throwable) {
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun currentTime(): String {
        var time = ""
        try {
            val date = Date(System.currentTimeMillis())
            time = dateFormat.format(date) ?: ""
        } catch (tr: Throwable) {
            tr.printStackTrace()
        }
        // If formatting fails the time stays empty, so the entry starts with a lone space.
        return time
    }

    private fun priorityLabel(priority: Int): String = when (priority) {
        Log.VERBOSE -> "V"
        Log.DEBUG -> "D"
        Log.INFO -> "I"
        Log.WARN -> "W"
        Log.ERROR -> "E"
        Log.ASSERT -> "A"
        else -> "U"
    }

    private fun createDateFormat(): SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA)
}
