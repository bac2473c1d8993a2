package com.ss.android.ugc.aweme.flowersdk.feature.time.listener

/**
 * 只会回调一次
 */
interface FirstTimeListener {
    /**
     * 首次时间校准
     */
    fun onFirstTimeCheck()
}
