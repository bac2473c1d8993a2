/*
 * Lists the value kinds: null, boolean, number, int, long, string, map and array.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.util.storage

enum class XReadableType {
    Null,
    Boolean,
    Number,
    Int,
    String,
    Map,
    Array,
    Long
}
