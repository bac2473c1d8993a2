/*
 * Runtime-retained class annotation carrying a single string value, readable through reflection.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class FlowerSettingsKey(
    val value : String
)
