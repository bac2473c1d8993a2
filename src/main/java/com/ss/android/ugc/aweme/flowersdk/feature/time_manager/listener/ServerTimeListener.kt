/*
 * Callback fired once, when TimeCalculator first accepts a server time.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.time_manager.listener

interface ServerTimeListener {
    /**
     * 首次获取到服务端时间时回调
     */
    fun onTimeReady()
}
