package com.ss.android.ugc.aweme.flowersdk.bullet.service

import android.net.Uri
import android.os.Bundle

import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoader
import com.bytedance.ies.bullet.kit.resourceloader.model.RLChannelBundleModel
import com.bytedance.ies.bullet.service.base.ChannelBundleModel
import com.bytedance.ies.bullet.service.base.IConvertHook
import com.bytedance.ies.bullet.service.base.ISchemaConfig
import com.bytedance.ies.bullet.service.base.api.createSessionID
import com.bytedance.ies.bullet.service.base.utils.getCDN
import com.bytedance.ies.bullet.service.schema.ParamsUriCreator
import com.bytedance.ies.bullet.service.schema.SchemaService
import com.bytedance.ies.bullet.service.schema.param.builder.BulletLoaderParamsUriBuilder
import com.bytedance.ies.bullet.service.schema.utils.MonitorReport
import com.bytedance.ies.bullet.service.schema.utils.getQueryParameterSafely
import com.ss.android.ugc.aweme.flowersdk.bullet.router.CampaignUri
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger

class CampaignSchemaService(override val config: ISchemaConfig) : SchemaService(config) {
    override fun convert(
        uri: Uri,
        bundle: Bundle,
        packageNames: List<String>,
        hooks: List<IConvertHook>?,
    ): Uri {
        val start = System.currentTimeMillis()
        // Runs before the early return, so a pass-through URI also leaves the bundle with a
        // session id; the returned id is not used here.
        ensureSessionId(bundle)
        if (uri.scheme == "bullet" && uri.authority == "bullet") {
            // 已经是容器路由了，直接返回。方式重复包装
            FlowerLogger.info("bullet", "does not need to be converted. uri:$uri")
            // No CampaignUri is built on this path, so the engine type reported here comes from
            // the scheme of the "url" query parameter.
            MonitorReport.reportConvert(
                bid,
                uri,
                uri,
                resolveEngineType(uri).name,
                System.currentTimeMillis() - start,
            )
            return uri
        }
        val campaignUri = CampaignUri(uri)
        val builder = BulletLoaderParamsUriBuilder()
        // The explicit "url" query parameter wins; getCDN on the incoming URI is the fallback, and
        // urlUri stays null when both are null.
        val url = uri.getQueryParameterSafely("url") ?: uri.getCDN()
        val urlUri = url?.let { Uri.parse(it) }
        // Only the Lynx branch passes this fallback on.
        val fallbackUrlRaw = uri.getQueryParameterSafely("fallback_url")
        val fallbackUri = fallbackUrlRaw?.let { Uri.parse(it) }
        var wrappedUri: Uri? = null
        when (campaignUri.engineType) {
            CampaignUri.EngineType.WEB -> {
                FlowerLogger.info("bullet", "create web uri")
                wrappedUri = ParamsUriCreator.createWebParamsUri(
                    urlUri ?: Uri.EMPTY,
                    uri,
                    bundle,
                    hooks,
                )
            }

            CampaignUri.EngineType.LYNX -> {
                FlowerLogger.info("bullet", "create lynx uri")
                // When the "campaign" loader cannot parse a channel and bundle, an empty model
                // with valid set to false is passed on instead of null.
                val bundleModel = ResourceLoader.with("campaign")
                    .parseChannelBundle(urlUri?.toString())
                    ?: RLChannelBundleModel("", "", false)
                FlowerLogger.info(
                    "bullet",
                    "parsed by prefix. channel:${bundleModel.channel}, bundle:${bundleModel.bundlePath}",
                )
                wrappedUri = ParamsUriCreator.createLynxParamsUri(
                    uri,
                    fallbackUri,
                    bundle,
                    hooks,
                    ChannelBundleModel(bundleModel.channel, bundleModel.bundlePath, bundleModel.valid),
                )
            }

            else -> FlowerLogger.error("bullet", "create kit uri failed!")
        }
        // With no wrapped URI the builder's url is left unset, yet a result is still built,
        // reported and returned.
        if (wrappedUri != null) {
            builder.url = wrappedUri
        }
        val result = builder.createBuilder().build()
        MonitorReport.reportConvert(
            bid,
            uri,
            result,
            campaignUri.engineType.name,
            System.currentTimeMillis() - start,
        )
        FlowerLogger.info("bullet", "convert uri successfully! $uri -> $result")
        return result
    }

    /**
     * An empty stored id counts as missing: a new id from createSessionID is written under
     * "__x_session_id" and returned; otherwise the stored id is returned unchanged.
     */
    private fun ensureSessionId(sessionBundle: Bundle): String {
        val exist = sessionBundle.getString("__x_session_id")
        if (!exist.isNullOrEmpty()) {
            return exist
        }
        return createSessionID().also { sessionBundle.putString("__x_session_id", it) }
    }

    /**
     * For ?url=https%3A%2F%2Fa.b this gives WEB, and for a lynxview target it gives LYNX. A
     * missing url, any other scheme or a thrown exception gives UNKNOWN.
     */
    private fun resolveEngineType(uri: Uri): CampaignUri.EngineType = runCatching {
        val target = uri.getQueryParameter("url")?.let { Uri.parse(it) }
        when (target?.scheme) {
            "lynxview" -> CampaignUri.EngineType.LYNX
            "http", "https" -> CampaignUri.EngineType.WEB
            else -> null
        }
    }.getOrNull() ?: CampaignUri.EngineType.UNKNOWN
}
