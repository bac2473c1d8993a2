/*
 * Required host router that opens a schema-identified page, with optional Bundle params, from a
 * Context.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

import android.content.Context
import android.os.Bundle
import com.ss.android.ugc.aweme.flowersdk.host.RequiredService

/**
 * 跳转到宿主业务页面
 */
@RequiredService
interface HostRouterService: HostModule {
    fun routeTo(schema: String, params: Bundle?, activity: Context)
}
