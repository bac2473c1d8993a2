/*
 * Writes each sdk log line twice, to ALog and to the flower log, at the same level in both.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import com.ss.android.agilelogger.ALog
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2
import com.ss.android.ugc.aweme.flowersdk.host.api.Logger2

/**
 * The flower sdk's log goes to the host's ALog, and is kept in FlowerLogger2 as well so that the
 * log share (LogShareImpl) can hand it on.
 */
class LoggerAdapter : Logger2 {

    override fun debug(tag: String, content: String) {
        // ALog is written first, so if it throws, the line never reaches FlowerLogger2.
        ALog.d(tag, content)
        FlowerLogger2.d(tag, content)
    }

    override fun info(tag: String, content: String) {
        ALog.i(tag, content)
        FlowerLogger2.i(tag, content)
    }

    override fun warn(tag: String, content: String) {
        ALog.w(tag, content)
        FlowerLogger2.w(tag, content)
    }

    override fun error(tag: String, content: String) {
        ALog.e(tag, content)
        FlowerLogger2.e(tag, content)
    }

    /**
     * Only info and warn take a throwable. There is no debug or error overload with one.
     */
    override fun info(tag: String, content: String, e: Throwable) {
        ALog.i(tag, content, e)
        FlowerLogger2.i(tag, content, e)
    }

    override fun warn(tag: String, content: String, e: Throwable) {
        ALog.w(tag, content, e)
        FlowerLogger2.w(tag, content, e)
    }
}
