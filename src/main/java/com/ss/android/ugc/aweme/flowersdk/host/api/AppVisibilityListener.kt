package com.ss.android.ugc.aweme.flowersdk.host.api

/**
 * 应用可见性监听
 */
interface AppVisibilityListener {

    /** 回到前台的回调 */
    fun onStart()

    /** 退出前台的回调 */
    fun onStop()
}
