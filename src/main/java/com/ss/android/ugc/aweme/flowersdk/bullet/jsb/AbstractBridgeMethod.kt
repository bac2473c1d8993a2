/*
 * Lets bridge methods refuse a download by showing a toast that asks the user to go to the store
 * manually.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import android.content.Context
import android.widget.Toast

import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger

/**
 * 拦截自动下载：提示用户手动前往商店下载
 */
abstract class AbstractBridgeMethod : XCoreBridgeMethod() {

    /**
     * Always returns true after showing the toast, and Toast needs a thread with a Looper.
     */
    protected fun interceptDownloadAction(context: Context): Boolean {
        FlowerLogger.debug("AbsCampaignDownloadApp   Method", "onInterceptActionDownload")
        Toast.makeText(context, "不支持自动跳转，请手动前往商店下载", Toast.LENGTH_SHORT)
                .show()
        return true
    }

}
