/*
 * Host module that builds a network API of the given interface type for a base URL and
 * interceptor.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

import com.bytedance.retrofit2.intercept.Interceptor
import com.ss.android.ugc.aweme.flowersdk.host.NotNull

@NotNull
interface ApiFactory : HostModule {

    fun <T> create(clazz: Class<T>, baseUrl: String, interceptor: Interceptor): T

}
