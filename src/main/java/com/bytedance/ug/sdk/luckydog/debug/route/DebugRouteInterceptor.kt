/*
 * Sends debug URLs to debug screens or the task tab, using the activity that LifecycleSDK reports
 * as on top. canIntercept accepts every request, so intercept does the filtering and returns true
 * only when one of its three paths matches.
 */
package com.bytedance.ug.sdk.luckydog.debug.route

import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogApiConfigManager
import com.bytedance.ug.sdk.luckydog.debug.activity.backtopage.BackToPageTestSubActivity
import com.bytedance.ug.sdk.luckydog.debug.activity.pagerelease.PageReleaseActivity
import com.bytedance.ug.sdk.route.LuckyRouteInterceptor
import com.bytedance.ug.sdk.route.LuckyRouteRequest
import com.bytedance.ug.sdk.tools.lifecycle.LifecycleSDK

object DebugRouteInterceptor : LuckyRouteInterceptor {

    private var TAG = "DebugRouteInterceptor"

    override fun getInterceptorType(): Int {
        return 0
    }

    override fun isMustBeAwakened(): Boolean {
        return false
    }

    override fun canIntercept(request: LuckyRouteRequest?): Boolean {
        return true
    }

    // Opens debug pages for "polaris" host routes; anything else is left to other interceptors.
    override fun intercept(request: LuckyRouteRequest?): Boolean {
        // A null request skips the block and falls through to return false.
        request?.let { luckyRouteRequest ->
            val url = luckyRouteRequest.url
            val topActivity = LifecycleSDK.getTopActivity()
            if (url == null) {
                return false
            }
            try {
                val uri = Uri.parse(url)
                if (uri == null || TextUtils.isEmpty(uri.host) || uri.host != "polaris") {
                    return false
                }

                // Paths must match exactly, so a query string does not matter but "/page_release/"
                // matches no branch.
                if (TextUtils.equals("/page_release", uri.path)) {
                    topActivity.startActivity(Intent(topActivity, PageReleaseActivity::class.java))
                    return true
                } else if (TextUtils.equals("/native_page", uri.path)) {
                    topActivity.startActivity(Intent(topActivity, BackToPageTestSubActivity::class.java))
                    return true
                } else if (TextUtils.equals("/hostTab", uri.path)) {
                    LuckyDogApiConfigManager.goToTaskTab(topActivity, "test", null, "hostTab")
                    return true
                }
            } catch (throwable: Throwable) {
                LuckyDogLogger.i(TAG, throwable.localizedMessage, throwable)
            }
        }

        return false
    }

}
