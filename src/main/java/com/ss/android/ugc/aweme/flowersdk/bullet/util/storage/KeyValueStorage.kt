/*
 * Declares read and write of values addressed by store name and key, each tagged with a type
 * string.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.util.storage

interface KeyValueStorage {
    /**
     * 写入值
     */
    fun write(storeName: String, value: Any?, key: String, type: String): Boolean

    /**
     * 读取值
     */
    fun read(storeName: String, key: String, type: String): Any?
}
