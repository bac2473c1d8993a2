package com.ss.android.ugc.aweme.flowersdk.host

/**
 * 服务注册回调，在Service 注册到ServiceCenter的时候回调
 */
interface ServiceListener {

    /**
     * service注册到了center
     * @param service
     */
    fun onServiceUpdated(service: Any)
}
