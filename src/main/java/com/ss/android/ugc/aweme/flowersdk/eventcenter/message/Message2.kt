/*
 * Open base type for the messages posted through EventCenter2; holds no data.
 */
package com.ss.android.ugc.aweme.flowersdk.eventcenter.message

open class Message2
