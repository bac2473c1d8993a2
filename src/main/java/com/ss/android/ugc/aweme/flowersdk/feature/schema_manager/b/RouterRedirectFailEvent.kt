/*
 * Immutable record of a failed redirect: error code, first and final schema, redirect count,
 * redirectKey and defaultTip.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.b

data class RouterRedirectFailEvent(
    /**
     * 错误码
     */
    val errorCode: Int,
    /**
     * 首个schema
     */
    val firstSchema: String,
    /**
     * 最终schema
     */
    val finalSchema: String,
    /**
     * 进行了几次redirect
     */
    val redirectCount: Int,
    val redirectKey: String,
    val defaultTip: String

)
