/*
 * Declares a single no-argument callback method, onCallback, returning nothing.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.a

interface Callback {

  fun onCallback()
}
