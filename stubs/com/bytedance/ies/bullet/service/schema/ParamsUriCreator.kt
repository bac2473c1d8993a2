// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: builds the web or Lynx page address of a container schema.
package com.bytedance.ies.bullet.service.schema

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.service.base.ChannelBundleModel
import com.bytedance.ies.bullet.service.base.IConvertHook

object ParamsUriCreator {
    private val WRAPPER_KEYS = setOf("url", "surl")

    /** The web page with the origin's other query params added, then passed through the hooks. */
    @JvmStatic
    fun createWebParamsUri(url: Uri, origin: Uri, bundle: Bundle, hooks: List<IConvertHook>?): Uri? {
        if (url == Uri.EMPTY) return null
        val builder = url.buildUpon()
        copyQuery(origin, builder, url)
        return applyHooks(builder.build(), bundle, hooks)
    }

    /**
     * lynxview://channel/bundle with the origin's other query params and the fallback url; the
     * channel and bundle also go into the bundle as __x_param_channel/__x_param_bundle; the
     * origin's page address (url or surl) is kept as surl.
     */
    @JvmStatic
    fun createLynxParamsUri(
        origin: Uri,
        fallback: Uri?,
        bundle: Bundle,
        hooks: List<IConvertHook>?,
        model: ChannelBundleModel
    ): Uri? {
        val builder = Uri.Builder().scheme("lynxview").authority(model.channel)
            .path("/" + model.bundlePath.removePrefix("/"))
        copyQuery(origin, builder, null)
        if (origin.isHierarchical) (origin.getQueryParameter("url") ?: origin.getQueryParameter("surl"))?.let { builder.appendQueryParameter("surl", it) }
        fallback?.let { builder.appendQueryParameter("fallback_url", it.toString()) }
        bundle.putString("__x_param_channel", model.channel)
        bundle.putString("__x_param_bundle", model.bundlePath)
        return applyHooks(builder.build(), bundle, hooks)
    }

    private fun copyQuery(origin: Uri, builder: Uri.Builder, skipFrom: Uri?) {
        if (!origin.isHierarchical) return
        val existing = if (skipFrom != null && skipFrom.isHierarchical) skipFrom.queryParameterNames else emptySet()
        origin.queryParameterNames
            .filter { it !in WRAPPER_KEYS && it != "fallback_url" && it !in existing }
            .forEach { builder.appendQueryParameter(it, origin.getQueryParameter(it)) }
    }

    private fun applyHooks(uri: Uri, bundle: Bundle, hooks: List<IConvertHook>?): Uri {
        var result = uri
        hooks?.forEach { result = it.onPostConvertSchema(result, bundle) }
        return result
    }
}
