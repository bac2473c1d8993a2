/*
 * Storage contract: read a string by an int argument, write ints by key, and clear.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api

interface SettingStore {
    fun getString(cacheModeStatic: Int): String?

    fun putInt(key: String, value: Int)

    fun clear()

}
