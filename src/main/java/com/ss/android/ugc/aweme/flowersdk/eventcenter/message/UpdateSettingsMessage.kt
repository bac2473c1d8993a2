/*
 * Settings-update message naming the changed area through Type, with an optional Bundle of extra
 * parameters.
 */
package com.ss.android.ugc.aweme.flowersdk.eventcenter.message

import android.os.Bundle

class UpdateSettingsMessage(
    val type: Type,
    val params: Bundle? = null
) : Message2() {

    companion object {}

    enum class Type {
        TEEN_MODE,
        PUSH,
        NEEDLE,
        REDIRECT,
        UNION_TOKEN,
        FORCE
    }
}
