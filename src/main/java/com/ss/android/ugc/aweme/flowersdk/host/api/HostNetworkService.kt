/*
 * Required host factory that returns a typed client of T for baseUrl, optionally adding an
 * Interceptor.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

import com.bytedance.retrofit2.intercept.Interceptor
import com.ss.android.ugc.aweme.flowersdk.host.RequiredService

/**
 * 网络 API
 */
@RequiredService
interface HostNetworkService: HostModule {
    fun <T> createService(service: Class<T>, baseUrl: String, interceptor: Interceptor?): T
}
