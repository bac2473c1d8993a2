package com.ss.android.ugc.aweme.aweme_flower_api.settings

/**
 * Names the key of a settings class under its path: a class marked FlowerSettingsKey("foo") read
 * at path "client" is read from "client.foo".
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class FlowerSettingsKey(val value: String)
