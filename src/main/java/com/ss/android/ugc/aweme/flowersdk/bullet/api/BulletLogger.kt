/*
 * Leveled logging interface keyed by tag; only info and warn have overloads that take an optional
 * Throwable.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.api

interface BulletLogger {
    fun info(tag: String, msg: String)
    fun info(tag: String, msg: String, throwable: Throwable?)
    fun warn(tag: String, msg: String)
    fun warn(tag: String, msg: String, throwable: Throwable?)
    fun debug(tag: String, msg: String)
    fun error(tag: String, msg: String)
}
