/*
 * Declares one call that returns the Flower module version as text.
 */
package com.ss.android.ugc.aweme.flowersdk.expose.api

/**
 * 获取Flower模块版本
 */
interface VersionProvider: FlowerApi {

    fun getVersion(): String
    
}
