/*
 * Host module with a single method that shows a toast message.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

import com.ss.android.ugc.aweme.flowersdk.host.NotNull

@NotNull
interface Notifier : HostModule {

    /**
     * 显示提示语
     *
     * @param response 内容
     */
    fun showToast(response: String)
}
