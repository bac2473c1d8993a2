package com.ss.android.ugc.aweme.flowersdk.host

/**
 * 标记
 * 非空注入的service实现，如果实现为空，则会 debug 环境直接 crash
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequiredService
