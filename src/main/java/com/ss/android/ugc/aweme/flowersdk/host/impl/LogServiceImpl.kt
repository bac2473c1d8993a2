/*
 * Routes sdk log calls to an injected host Logger2 when present, otherwise to android.util.Log,
 * and mirrors every call to an optional secondary logger. Every tag gets the same fixed prefix
 * before it is passed on.
 */
package com.ss.android.ugc.aweme.flowersdk.host.impl

import android.util.Log

import com.ss.android.ugc.aweme.flowersdk.host.HostServiceInjectable
import com.ss.android.ugc.aweme.flowersdk.host.api.Logger2

internal object LogServiceImpl : Logger2, HostServiceInjectable {
    private var injectedLogger: Logger2? = null

    /**
     * Receives every message in addition to the primary target; set through setSecondaryLogger,
     * and null disables it.
     */
    private var secondaryLogger: Logger2? = null

    fun setSecondaryLogger(secondaryLogger: Logger2?) {
        this.secondaryLogger = secondaryLogger
    }

    override fun error(tag: String, msg: String) {
        // An injected host logger replaces the android Log output, while the secondary logger is
        // called in either case.
        if (injectedLogger != null) {
            injectedLogger?.error("24.6.0.15-$tag", msg)
        } else {
            Log.i("24.6.0.15-$tag", msg)
        }
        secondaryLogger?.error("24.6.0.15-$tag", msg)
    }

    override fun info(tag: String, msg: String) {
        if (injectedLogger != null) {
            injectedLogger?.info("24.6.0.15-$tag", msg)
        } else {
            Log.d("24.6.0.15-$tag", msg)
        }
        secondaryLogger?.info("24.6.0.15-$tag", msg)
    }

    override fun warn(tag: String, msg: String) {
        if (injectedLogger != null) {
            injectedLogger?.warn("24.6.0.15-$tag", msg)
        } else {
            Log.w("24.6.0.15-$tag", msg)
        }
        secondaryLogger?.warn("24.6.0.15-$tag", msg)
    }

    override fun info(tag: String, msg: String, e: Throwable) {
        if (injectedLogger != null) {
            injectedLogger?.info("24.6.0.15-$tag", msg, e)
        } else {
            Log.w("24.6.0.15-$tag", msg, e)
        }
        secondaryLogger?.info("24.6.0.15-$tag", msg, e)
    }

    override fun debug(tag: String, msg: String) {
        if (injectedLogger != null) {
            injectedLogger?.debug("24.6.0.15-$tag", msg)
        } else {
            Log.e("24.6.0.15-$tag", msg)
        }
        secondaryLogger?.debug("24.6.0.15-$tag", msg)
    }

    override fun warn(tag: String, msg: String, e: Throwable) {
        if (injectedLogger != null) {
            injectedLogger?.warn("24.6.0.15-$tag", msg, e)
        } else {
            Log.e("24.6.0.15-$tag", msg, e)
        }
        secondaryLogger?.warn("24.6.0.15-$tag", msg, e)
    }

    override fun injectService(service: Any) {
        // Anything that is not a Logger2 resets output to android Log.
        injectedLogger = service as? Logger2
    }
}
