/*
 * Gives download bridge methods a shared fallback that logs a warning and shows a short toast with
 * a fixed message asking the user to download manually.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import android.content.Context
import android.widget.Toast
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger

abstract class AbsCampaignDownloadMethod : XCoreBridgeMethod() {
    protected fun showManualDownloadToast(context: Context): Boolean {
        FlowerLogger.logWarn("AbsCampaignDownloadApp   Method", "onInterceptActionDownload")
        Toast.makeText(context, "不支持自动跳转，请手动前往商店下载", Toast.LENGTH_SHORT).show()
        return true
    }
}
