package com.ss.android.ugc.aweme.flowersdk.host

/**
 * 是否必须
 */
@Target(AnnotationTarget.CLASS)
annotation class NotNull
