// Stand-in for XBridge's readable map (com.bytedance.ies.xbridge), which no registry serves: read-only view of a page's call parameters.
package com.bytedance.ies.xbridge

interface XReadableMap {
    fun hasKey(name: String): Boolean
    fun isNull(name: String): Boolean
    fun getBoolean(name: String): Boolean
    fun getDouble(name: String): Double
    fun getInt(name: String): Int
    fun getString(name: String): String
    fun getArray(name: String): XReadableArray?
    fun getMap(name: String): XReadableMap?
    fun get(name: String): XDynamic

    /** A HashMap copy without null values, nested maps as HashMap and arrays as ArrayList. */
    fun toMap(): Map<String, Any>
}
