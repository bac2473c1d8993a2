/*
 * Hands the plug-in's own flower log to the share flow, and clears it on request.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2
import com.ss.android.ugc.aweme.flowersdk.host.api.AbsLogShare

/**
 * The host's log share: the text shared is the plug-in's flower log (FlowerLogger2); the upload
 * and the share sheet are AbsLogShare's.
 */
class LogShareImpl : AbsLogShare() {

    override val shareText: String
        get() = FlowerLogger2.dump()

    /**
     * Clears the same log that shareText reads, so a later share starts empty.
     */
    override fun clearCache() {
        FlowerLogger2.clearLog()
    }
}
