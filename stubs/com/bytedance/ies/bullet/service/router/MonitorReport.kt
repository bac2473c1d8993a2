// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: reports router opens and closes to android.util.Log.
package com.bytedance.ies.bullet.service.router

import android.net.Uri
import android.util.Log

object MonitorReport {
    private const val TAG = "BulletRouterMonitor"

    @JvmStatic
    fun reportOpen(
        bid: String,
        originUrl: Uri? = null,
        targetUrl: Uri? = null,
        openType: String,
        status: String,
        message: String? = null,
        cost: Long,
        delta: Long = 0L,
        sessionId: String? = null
    ) {
        Log.i(TAG, "open bid=$bid type=$openType status=$status cost=$cost delta=$delta sid=$sessionId " +
            "origin=$originUrl target=$targetUrl message=$message")
    }

    @JvmStatic
    fun reportClose(
        bid: String,
        originUrl: Uri? = null,
        openType: String,
        status: String,
        message: String? = null,
        cost: Long
    ) {
        Log.i(TAG, "close bid=$bid type=$openType status=$status cost=$cost origin=$originUrl message=$message")
    }
}
