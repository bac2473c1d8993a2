/*
 * Logs the result of each offline resource update, with its access key and channel: at info on
 * success and at warn on failure.
 */
package com.ss.android.ugc.aweme.flowersdk

import com.bytedance.geckox.IGeckoUpdateListener
import com.ss.android.ugc.aweme.flowersdk.host.impl.LogServiceImpl

/**
 * Registered in FlowerSdk.initGecko: writes the result of each offline resource update to the sdk
 * log.
 */
internal class GeckoUpdateListenerImpl : IGeckoUpdateListener {

    override fun onUpdateSuccess(accessKey: String?, channel: String?, version: Long) {
        LogServiceImpl.info("FlowerSdk", "gecko update success: accessKey = $accessKey, channel = $channel, version = $version")
    }

    override fun onUpdateFailed(accessKey: String?, channel: String?, error: Throwable?) {
        // Null values are printed as "null", and the error is logged as its toString, without a
        // stack trace.
        LogServiceImpl.warn("FlowerSdk", "gecko update failed: accessKey = $accessKey, channel = $channel, error = $error")
    }
}
