/*
 * Class-level annotation holding a settings key string, kept at runtime so reflection can read it.
 */
package com.ss.android.ugc.aweme.flowersdk.feature.common_setting.api

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class SettingsKey(val value: String)
