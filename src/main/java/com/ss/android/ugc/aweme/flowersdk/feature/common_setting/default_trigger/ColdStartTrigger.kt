/*
 * Emits a settings trigger at construction and, if no network is available then, once more after a
 * connectivity broadcast shows the network is back. The constructor publishes the instance through
 * setValue and then checks the active network via ConnectivityManager. Only when there is no
 * network does it register a receiver for connectivity changes. The receiver unregisters itself
 * after that re-emission, after an exception, or after five broadcasts with no network, so at most
 * one extra emission happens.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.common_setting.default_trigger

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api.SettingTrigger

class ColdStartTrigger(
    override val mode: Int,
    override val scene: String = SCENE
) : SettingTrigger() {

    companion object {
        /**
         * Default scene name used when the constructor gets none.
         */
        const val SCENE = "cold_start"
        private const val TAG = "ColdStartTrigger"
    }

    // connectivity broadcasts received while the network was still unavailable
    private var iterCount = 0

    init {
        // This runs before the network check and outside the try, so observers get one emission
        // even when the context is null or the check throws.
        setValue(this)
        try {
            val context = FlowerSdk.getContext()
            if (context != null) {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                if (connectivityManager != null) {
                    val networkInfo = connectivityManager.activeNetworkInfo
                    // no network at cold start: trigger again once connectivity comes back
                    if (networkInfo == null || !networkInfo.isAvailable) {
                        context.registerReceiver(object : BroadcastReceiver() {
                            override fun onReceive(context: Context?, intent: Intent?) {
                                try {
                                    // Broadcasts one to five with no network raise iterCount from
                                    // 0 to 5. The sixth broadcast lands here and unregisters
                                    // without checking the network again.
                                    if (iterCount >= 5) {
                                        FlowerLogger.debug(TAG, "reach max retry count, return")
                                        context?.unregisterReceiver(this)
                                        return
                                    }
                                    val connectManager =
                                        context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                                    val netInfo: NetworkInfo? = connectManager?.activeNetworkInfo
                                    if (netInfo != null && netInfo.isAvailable) {
                                        // Emits the same instance a second time. Unregistering
                                        // right after means later connectivity changes are
                                        // ignored.
                                        setValue(this@ColdStartTrigger)
                                        context?.unregisterReceiver(this)
                                        return
                                    }
                                    iterCount++
                                } catch (e: Exception) {
                                    FlowerLogger.error(TAG, "Exception when receive broadcast: $e")
                                    try {
                                        context?.unregisterReceiver(this)
                                    } catch (ignore: Throwable) {
                                    }
                                }
                            }
                        }, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
                    }
                }
            }
        } catch (e: Exception) {
            // Failures from getSystemService or registerReceiver are only logged; the first
            // emission has already gone out.
            FlowerLogger.error(TAG, "Exception when cold start trigger init $e")
        }
    }

}
