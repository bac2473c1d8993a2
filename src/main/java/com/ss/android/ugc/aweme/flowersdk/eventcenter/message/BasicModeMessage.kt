/*
 * Message carrying one flag that tells whether basic mode is on.
 */
package com.ss.android.ugc.aweme.flowersdk.eventcenter.message

class BasicModeMessage(val isBasicMode: Boolean) : Message2()
