/*
 * Immutable record of a failed redirect, from first to final schema, with count and tip.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.model

internal data class RouterRedirectFailEvent(
    val errorCode: Int,
    val firstSchema: String,
    val finalSchema: String,
    val redirectCount: Int,
    val redirectKey: String,
    val defaultTip: String
)
