/*
 * Callback that reports a headset's connected state and its kind.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.api

interface HeadSetListener {
    fun onHeadSetChanged(connected: Boolean, type: HeadSetType)
}
