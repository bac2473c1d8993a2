/*
 * Implements VersionProvider by returning a fixed version string literal.
 */
package com.ss.android.ugc.aweme.flowersdk.expose.impl

import com.ss.android.ugc.aweme.flowersdk.expose.api.VersionProvider

class VersionProviderImpl : VersionProvider {
    override fun getVersion() = "24.6.0.15"
}
