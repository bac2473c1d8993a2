/*
 * Rewrites an incoming schema into Bullet's internal route. convert first makes sure the launch
 * bundle carries a session id. It then classifies the original URL through CampaignUri by its
 * first path segment. Lynx and web links get scheme and path "bullet", and Lynx links also get
 * their url param rebuilt by buildLynxUrl. Any other engine type makes convert return false.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.router

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoader
import com.bytedance.ies.bullet.service.base.api.createSessionID
import com.bytedance.ies.bullet.service.schema.ISchemaMutableData
import com.bytedance.ies.bullet.service.sdk.SchemaInterceptor
import com.bytedance.ies.bullet.service.sdk.param.StringParam
import com.bytedance.ies.bullet.service.sdk.param.UrlParam
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger

class CampaignInterceptor(private val bid: String)  : SchemaInterceptor() {

    companion object {
        private const val PATH_BULLET = "bullet"

        private const val KEY_URL = "url"
    }

    private fun buildLynxUrl(
        schemaData: ISchemaMutableData,
        queryItems: MutableMap<String, String?>
    ) {
        val queryUrlName = queryItems[KEY_URL] ?: queryItems["res_url"] ?: queryItems["surl"]
        val channelBundle = ResourceLoader.with(bid).parseChannelBundle(queryUrlName)
        val channelName = channelBundle?.provideChannel() ?: queryItems["channel"] ?: "channel"
        val bundleName = channelBundle?.providerBundlePath() ?: queryItems["bundle"] ?: "bundle"
        val realBuilder = StringBuilder()
            .append("lynxview")
            .append("://").append(channelName).append('/').append(bundleName).append('?')

        for ((key, value) in queryItems) {
            realBuilder.append(Uri.encode(key)).append('=').append(Uri.encode(value)).append('&')
        }
        schemaData.addParam(KEY_URL, StringParam(realBuilder.toString()), true)
    }

    override fun convert(schemaData: ISchemaMutableData): Boolean {
        schemaData.bundle?.let {
            ensureSessionId(it)
        }
        if (schemaData.scheme == PATH_BULLET && schemaData.host == PATH_BULLET) {
            FlowerLogger.i("CampaignInterceptor", "does not need to be converted. uri:${schemaData.originUrl}")
        }
        // Changes made to schemaData here remain even if the engine check below returns false.
        if (schemaData.scheme == "http" || schemaData.scheme == "https") {
            schemaData.path = "webview_page"
            schemaData.addParam(KEY_URL, UrlParam(schemaData.originUrl), true)
        }
        val queryItems = schemaData.queryItems
        val uri = CampaignUri(schemaData.originUrl)

        when (uri.engineType) {
            CampaignUri.EngineType.WEB -> {
                schemaData.scheme = PATH_BULLET
                schemaData.path = PATH_BULLET
            }
            CampaignUri.EngineType.LYNX -> {
                schemaData.scheme = PATH_BULLET
                schemaData.path = PATH_BULLET
                buildLynxUrl(schemaData, queryItems)
            }
            else -> return false
        }
        return true
    }

    /**
     * Fills the id only when it is missing or empty, so an id supplied by the caller is kept.
     */
    private fun ensureSessionId(bundle: Bundle) {
        val sessionId = bundle.getString("__x_session_id")
        if (sessionId.isNullOrEmpty()) {
            bundle.putString("__x_session_id", createSessionID())
        }
    }
}
