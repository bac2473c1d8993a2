/*
 * Thrown in debuggable builds when a required host service is null.
 */
package com.ss.android.ugc.aweme.flowersdk.host

class InjectedServiceIllegalException(message: String) : IllegalArgumentException(message)
