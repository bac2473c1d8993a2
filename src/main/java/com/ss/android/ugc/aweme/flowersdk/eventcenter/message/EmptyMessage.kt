/*
 * Message with no fields; listeners match it by its class alone.
 */
package com.ss.android.ugc.aweme.flowersdk.eventcenter.message

class EmptyMessage : Message2()
