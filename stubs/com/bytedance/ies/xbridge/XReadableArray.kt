// Stand-in for XBridge's readable array (com.bytedance.ies.xbridge), which no registry serves: read-only list inside call parameters.
package com.bytedance.ies.xbridge

interface XReadableArray {
    fun size(): Int
    fun isNull(index: Int): Boolean
    fun getBoolean(index: Int): Boolean
    fun getDouble(index: Int): Double
    fun getInt(index: Int): Int
    fun getString(index: Int): String
    fun getArray(index: Int): XReadableArray?
    fun getMap(index: Int): XReadableMap?
    fun get(index: Int): XDynamic
    fun toList(): List<Any?>
}
