/*
 * Headset kinds, each paired with a lowercase string form in value.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.api

enum class HeadSetType(val value: String) {
    BLUETOOTH("bluetooth"),
    WIRED("wired"),
    UNKNOWN("unknown")
}
