/*
 * Keeps an in-memory text log. Each call appends a line to a shared StringBuffer with a timestamp,
 * a one-letter priority, the tag and the message, followed by the throwable's stack frames. getLog
 * reads the buffer and clearLog replaces it. Nothing is written to Logcat, because
 * android.util.Log is used only for its priority constants.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.utils

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FlowerLogger {
    /**
     * A log line is added in two or three separate appends, so lines from concurrent callers can
     * interleave.
     */
    private var flowerLog = StringBuffer()
    private val dateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA)
    }

    fun log(priority: Int, tag: String, msg: String, throwable: Throwable?) {
        appendLog(currentTimestamp() + " ")
        appendLog("${priorityLabel(priority)}/$tag: $msg\n")
        // Only the stack frames are written, one per line. The throwable's message and cause are
        // not written.
        throwable?.stackTrace?.joinToString("\n")?.let {
            appendLog("$it\n")
        }
    }
    /**
     * The forms the callers use; each records one line at its priority.
     */
    fun d(tag: String, msg: String, tr: Throwable? = null) = log(Log.DEBUG, tag, msg, tr)
    fun i(tag: String, msg: String, tr: Throwable? = null) = log(Log.INFO, tag, msg, tr)
    fun w(tag: String, msg: String, tr: Throwable? = null) = log(Log.WARN, tag, msg, tr)
    fun e(tag: String, msg: String, tr: Throwable? = null) = log(Log.ERROR, tag, msg, tr)
    fun debug(tag: String, msg: String, tr: Throwable? = null) = d(tag, msg, tr)
    fun info(tag: String, msg: String, tr: Throwable? = null) = i(tag, msg, tr)
    fun error(tag: String, msg: String, tr: Throwable? = null) = e(tag, msg, tr)
    /**
     * The two-argument form records at INFO.
     */
    fun log(tag: String, msg: String) = i(tag, msg)

    fun clearLog() {
        flowerLog = StringBuffer()
    }

    fun getLog(): String {
        return flowerLog.toString()
    }

    private fun appendLog(str: String) {
        try {
            flowerLog.append(str)
        } catch (oom: OutOfMemoryError) {
            // On OutOfMemoryError, the buffer is replaced with one holding only this piece, so the
            // earlier log is lost and the error does not propagate.
            flowerLog = StringBuffer(str)
        } catch (throwable: Throwable) {
            // other failures are ignored
        }
    }

    /**
     * If formatting throws, an empty string is returned, so the line is still written without a
     * time.
     */
    private fun currentTimestamp() = try {
        dateFormat.format(Date(System.currentTimeMillis())) ?: ""
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        ""
    }

    /**
     * Unknown priorities map to "U"; for example, priority 0 yields "U/tag: msg".
     */
    private fun priorityLabel(priority: Int): String {
        return when (priority) {
            Log.ASSERT -> "A"
            Log.ERROR -> "E"
            Log.WARN -> "W"
            Log.INFO -> "I"
            Log.DEBUG -> "D"
            Log.VERBOSE -> "V"
            else -> "U"
        }
    }
}
