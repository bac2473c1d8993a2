/*
 * Host module that reads untyped config values by key and sets boolean flags.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

import com.ss.android.ugc.aweme.flowersdk.host.NotNull

@NotNull
interface ConfigStore : HostModule {

    fun getValue(key: String): Any?

    fun setFlag(key: String, flag: Boolean): Boolean

}
