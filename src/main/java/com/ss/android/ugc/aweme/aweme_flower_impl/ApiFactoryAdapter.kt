/*
 * Builds the flower sdk's network API objects with the host's Retrofit factory.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import com.bytedance.ies.ugc.aweme.network.IRetrofitFactory
import com.bytedance.retrofit2.intercept.Interceptor
import com.ss.android.ugc.aweme.flowersdk.host.api.ApiFactory
import com.ss.android.ugc.aweme.framework.services.ServiceManager

/**
 * The flower sdk's network APIs are made by the host's Retrofit factory, with the sdk's
 * interceptor added.
 */
class ApiFactoryAdapter : ApiFactory {

    override fun <T> create(clazz: Class<T>, baseUrl: String, interceptor: Interceptor): T {
        // A new builder is made on each call, so the base url and interceptor apply to this API
        // alone.
        return ServiceManager.get().getService(IRetrofitFactory::class.java)
            .createBuilder(baseUrl)
            .addInterceptor(interceptor)
            .build()
            .create(clazz)
    }
}
