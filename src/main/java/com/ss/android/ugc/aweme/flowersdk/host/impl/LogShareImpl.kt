/*
 * Provides log sharing that delegates to an injected host LogShare when available, otherwise to
 * AbsLogShare and FlowerLogHub.
 */
package com.ss.android.ugc.aweme.flowersdk.host.impl

import com.ss.android.ugc.aweme.flowersdk.debug.FlowerLogHub
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceInjectable
import com.ss.android.ugc.aweme.flowersdk.host.api.AbsLogShare
import com.ss.android.ugc.aweme.flowersdk.host.api.LogShare

internal object LogShareImpl : AbsLogShare(), HostServiceInjectable {
    private var injectedLogShare: LogShare? = null

    override fun share(callback: ((Boolean) -> Unit)?) {
        if (injectedLogShare != null) {
            injectedLogShare?.share(callback)
        } else {
            super.share(callback)
        }
    }

    override val shareText: String
        get() = injectedLogShare?.shareText ?: FlowerLogHub.getShareText()

    /**
     * FlowerLogHub's cache is cleared even when a host LogShare is injected, so both caches get
     * emptied.
     */
    override fun clearCache() {
        injectedLogShare?.clearCache()
        FlowerLogHub.clearCache()
    }

    /**
     * An argument that is not a LogShare reverts to the built-in behaviour.
     */
    override fun injectService(service: Any) {
        injectedLogShare = service as? LogShare
    }
}
