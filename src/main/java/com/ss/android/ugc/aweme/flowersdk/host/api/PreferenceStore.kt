/*
 * Host module for key-value storage of long and boolean values, with a getter and a setter for
 * each type.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

interface PreferenceStore : HostModule {

    fun getLong(key: String): Long

    fun putLong(key: String, value: Long)

    fun putBoolean(key: String, value: Boolean)

    fun getBoolean(key: String): Boolean
}
