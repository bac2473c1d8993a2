/*
 * Rewrites a campaign URI through the schema service registered for a channel, and passes it a
 * hook that may add "disable_builtin=1" to the converted URI. The hook marks the URI when the
 * builtin-disabled flag is set, when the "channel/bundle" pair read from the extra data is in the
 * allowlist, or, when either is missing, when the surl contains an allowlist entry.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.util

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.service.base.ILynxConvertHook
import com.bytedance.ies.bullet.service.base.ISchemaService
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.utils.getCDN
import com.bytedance.ies.bullet.service.schema.BaseLynxConvertHook
import com.ss.android.ugc.aweme.flowersdk.bullet.settings.BulletGlobalProps

object CampaignUrlBuilder {

    @JvmStatic
    fun convertSchema(uri: Uri?, channel: String?, bundle: Bundle?): Uri {
        // A null channel or an unregistered service skips conversion, and the URI is returned as
        // it came in.
        val schemaService = channel?.let { ServiceCenter.instance().get(it, ISchemaService::class.java) }
        val converted = if (schemaService != null) {
            // A null bundle is replaced with an empty Bundle, so the hook always gets extra data.
            uri?.let { schemaService.convert(it, bundle ?: Bundle(), ArrayList(), mutableListOf(createLynxConvertHook())) }
        } else {
            uri
        }
        // A null URI comes back as Uri.EMPTY, never as null.
        return converted ?: Uri.EMPTY
    }

    private var disabled = false
    private val allowlist: MutableList<String> = ArrayList()

    fun setBuiltinDisabled(disabled: Boolean) {
        this.disabled = disabled
    }

    fun isBuiltinDisabled(): Boolean {
        return disabled
    }

    fun getAllowlist(): List<String> {
        return allowlist
    }

    fun createLynxConvertHook(): ILynxConvertHook {
        return LynxConvertHook()
    }

    class LynxConvertHook : BaseLynxConvertHook(), ILynxConvertHook {
        override fun onPostConvertSchema(uri: Uri, extraData: Bundle): Uri {
            if (isBuiltinDisabled()) {
                return uri.buildUpon()
                    .appendQueryParameter("disable_builtin", "1")
                    .build()
            }
            val sessionId = extraData.getString("__x_session_id")
            // With a session id, the surl comes from that session's params; without one, it comes
            // from the URI's "campaign" CDN value.
            val surlStr = if (BulletGlobalProps.isNonEmpty(sessionId)) {
                ServiceCenter.instance().getParams(sessionId!!)?.getString("surl")
            } else {
                uri.getCDN("campaign")
            }

            val channel = extraData.getString("__x_param_channel")
            // The leading slash is dropped, so channel "a" with bundle "/b" becomes "a/b".
            val bundle = extraData.getString("__x_param_bundle")?.removePrefix("/")



            if (BulletGlobalProps.isNonEmpty(channel) && BulletGlobalProps.isNonEmpty(bundle)) {
                val cb = "$channel/$bundle"
                if (getAllowlist().contains(cb)) {
                    return uri
                        .buildUpon()
                        .appendQueryParameter("disable_builtin", "1")
                        .build()
                }
            } else if (surlStr != null && getAllowlist().any { surl -> surlStr.contains(surl) }) {
                return uri
                    .buildUpon()
                    .appendQueryParameter("disable_builtin", "1")
                    .build()
            }

            return uri
        }
    }
}
