/*
 * Lets a default service accept a host implementation to delegate to.
 */
package com.ss.android.ugc.aweme.flowersdk.host

interface HostServiceInjectable {
    fun injectService(service: Any)
}
