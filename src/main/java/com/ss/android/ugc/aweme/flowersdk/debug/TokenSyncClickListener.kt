/*
 * Gives one shared click listener that clears the host's UrlRouter service, if any, and shows a
 * toast.
 */
package com.ss.android.ugc.aweme.flowersdk.debug

import android.view.View
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.UrlRouter
import com.ss.android.ugc.aweme.flowersdk.util.ToastUtils
import com.ss.android.ugc.route_monitor.impl.ViewEventTracker

/**
 * @description 单例的 ClickListener
 */
internal class TokenSyncClickListener : View.OnClickListener {
    companion object {
        /**
         * Callers reuse this one instance instead of creating a new listener per button.
         */
        val instance = TokenSyncClickListener()
    }

    override fun onClick(view: View?) {
        ViewEventTracker.onViewClick(view)
        ViewEventTracker.onViewClick(view)
        // Does nothing when HostServiceCenter has no UrlRouter registered.
        HostServiceCenter.getService(UrlRouter::class.java)?.clear()
        ToastUtils.showShortToast("调用 syncTokenToClipboard 接口成功，请查看你的剪切板 ~")
    }
}
