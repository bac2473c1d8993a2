/*
 * Message carrying one flag that tells whether teen mode is on.
 */
package com.ss.android.ugc.aweme.flowersdk.eventcenter.message

class TeenModeMessage(val isTeenMode: Boolean) : Message2()
