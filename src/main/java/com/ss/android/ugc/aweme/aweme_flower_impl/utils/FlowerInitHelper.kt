/*
 * Starts the XTab manager once per process. A lock makes sure that concurrent calls create only
 * one manager.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.utils

import android.content.Context
import com.ss.android.ugc.aweme.aweme_flower_impl.xtab_manager.XtabManagerInitializer

/**
 * What the plug-in starts once its sub-services are injected: the XTab badge manager, which
 * follows the red rains and stages.
 */
object FlowerInitHelper {

    private const val TAG = "FlowerInitHelper"

    @Volatile
    private var xtabManager: XtabManagerInitializer? = null

    @Synchronized
    fun initWith(context: Context) {
        FlowerLogger2.info(TAG, "initWith $context")
        // Later calls return here, but the log line above still runs on every call.
        if (xtabManager != null) {
            return
        }
        try {
            // If the constructor throws, the field stays null, so the next initWith tries again.
            xtabManager = XtabManagerInitializer()
        } catch (e: Throwable) {
            FlowerLogger2.error(TAG, "XtabManagerInitializer failed", e)
        }
    }
}
