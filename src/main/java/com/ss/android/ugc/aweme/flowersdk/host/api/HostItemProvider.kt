/*
 * Host string lookup by command; results and list entries are nullable.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

/**
 * 获取桌面注册 widget id
 */
interface HostItemProvider: HostModule {
    fun getItem(command: String): String?

    fun getAllItems(): List<String?>?
}
