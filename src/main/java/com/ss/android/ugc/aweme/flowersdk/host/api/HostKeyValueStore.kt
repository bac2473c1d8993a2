/*
 * Host key-value store for Long and Boolean values under string keys.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

/**
 * KV 存储
 */
interface HostKeyValueStore: HostModule {
    fun getLong(key: String): Long

    fun setLong(key: String, value: Long)

    fun setBoolean(key: String, value: Boolean)

    fun getBoolean(key: String): Boolean
}
