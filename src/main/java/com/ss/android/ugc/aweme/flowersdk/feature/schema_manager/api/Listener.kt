/*
 * Callback contract with a single argument-free completion notification, onDone.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.api

internal interface Listener {
    fun onDone()
}
