/*
 * A single helper for closing streams in cleanup code without a close failure raising a new
 * IOException.
 */
package com.ss.android.ugc.aweme.flowersdk.util

import java.io.Closeable
import java.io.IOException

object IoUtils {

    /**
     * Closes the stream, ignoring null and any IOException from close.
     */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            // Only IOException is swallowed; other exceptions from close still propagate.
            closeable?.close()
        } catch (e: IOException) {
            // ignored
        }
    }
}
