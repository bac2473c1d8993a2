/*
 * Host module for tagged logging at debug, info, warn and error levels, with info and warn
 * overloads that also take a Throwable.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

interface Logger2 : HostModule {

    fun debug(tag: String, content: String)

    fun info(tag: String, content: String)

    fun warn(tag: String, content: String)

    fun error(tag: String, content: String)

    fun info(tag: String, content: String, e: Throwable)

    fun warn(tag: String, content: String, e: Throwable)

}
