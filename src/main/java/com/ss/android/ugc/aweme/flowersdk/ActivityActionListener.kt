/*
 * Logs the app's switches between foreground and background to the sdk log, under the tag
 * FlowerSdk.
 */
package com.ss.android.ugc.aweme.flowersdk

import com.ss.android.ugc.aweme.flowersdk.host.api.ActionListener
import com.ss.android.ugc.aweme.flowersdk.host.impl.LogServiceImpl

/**
 * Registered with the host's ActivityProvider when init finishes; writes the app's visibility
 * changes to the sdk log (onCancel: back in the foreground, onConfirm: gone to the background, as
 * ForegroundTrigger reads them).
 */
internal class ActivityActionListener : ActionListener {

    /**
     * Only logs, and neither callback changes any state.
     */
    override fun onConfirm() {
        LogServiceImpl.info("FlowerSdk", "app visibility changed: background")
    }

    override fun onCancel() {
        LogServiceImpl.info("FlowerSdk", "app visibility changed: foreground")
    }
}
