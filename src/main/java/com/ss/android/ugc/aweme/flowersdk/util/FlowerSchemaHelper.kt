/*
 * Rewrites campaign schemas into polaris schemas and reports how opening them went.
 * isInChangeContainerList tests a schema against a campaign list from ConfigStore,
 * convertToUgSchema rewrites schemas that CampaignUri accepts and adds fixed query flags, and
 * reportOpenResult sends the outcome through EventReporter. Host services are looked up on every
 * call, and a missing service gives false, the unchanged schema or no event.
 */
package com.ss.android.ugc.aweme.flowersdk.util

import android.net.Uri

import com.bytedance.ies.bullet.service.schema.utils.removeQueryParameterSafely
import com.bytedance.ies.xelement.isNotNullOrEmpty
import com.ss.android.ugc.aweme.flowersdk.bullet.router.CampaignUri
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.ConfigStore
import com.ss.android.ugc.aweme.flowersdk.host.api.EventReporter

import org.json.JSONArray
import org.json.JSONObject

object FlowerSchemaHelper {
    private val logTag = "FlowerOfflineHelper"
    val fromFlowerKey = "is_from_flower_to_ug_key" // 是否从 flower 来的
    private val useBulletContainerKey = "use_bullet_container" // 是否做了容器改造
    private val changeContainerListKey = "change_container_list" // flower 协议需要转换容器列表
    private val defaultXbridge3ParamsKey = "is_default_xbridge_3_params" // 是否需要修改默认的 xbridge 参数到 xbridge3.0
    private val polarisHost = "polaris"
    private val openResultEventName = "flower_schema_to_ug_schema_open_result"

    // 判断活动是否能开启容器的黑白名单,返回 true 标识需要开启
    fun isInChangeContainerList(schema: String): Boolean {
        val configStore = HostServiceCenter.getService(ConfigStore::class.java)
        // A missing ConfigStore or a null value for the list key both end here with false.
        val settings = configStore?.getValue(changeContainerListKey) ?: run {
            FlowerLogger.error(logTag, "settings is null, make sure has get settings correctly")
            return false
        }
        FlowerLogger.debug(logTag, "the settings is $settings")
        // The setting may be a JSON string, which is parsed here, or a ready JSONArray; any other
        // type or an unparsable string gives null and so false.
        val jsonArray = when (settings) {
            is String -> {
                try {
                    JSONArray(settings)
                } catch (e: Exception) {
                    FlowerLogger.warn(logTag, "Exception when convert to JSONArray")
                    null
                }
            }
            else -> {
                settings as? JSONArray
            }
        } ?: run {
            FlowerLogger.debug(logTag, "settings error")
            return false
        }
        for (i in 0 until jsonArray.length()) {
            jsonArray.get(i)?.toString()?.let { campaignName ->
                if (campaignName.isNotEmpty() && schema.contains(campaignName)) {
                    return true
                }
            }
        }
        return false
    }

    fun convertToUgSchema(schema: String): String {
        return try {
            val campaignUri = CampaignUri(Uri.parse(schema))
            // Schemas that CampaignUri rejects are returned as given.
            if (!campaignUri.isValid()) {
                schema
            } else {
                val newSchemaBuilder = Uri.parse(schema).buildUpon()
                newSchemaBuilder.authority(polarisHost)
                // Only the aweme scheme is switched to sslocal, while the authority is replaced by
                // polaris whatever the scheme.
                if (campaignUri.schema.scheme == "aweme") {
                    newSchemaBuilder.scheme("sslocal")
                }
                newSchemaBuilder.appendQueryParameter(fromFlowerKey, "1")
                newSchemaBuilder.appendQueryParameter(useBulletContainerKey, "1")
                val useDefaultXBridge3Params = try {
                    // The result of setFlag decides whether use_xbridge3=1 is added; a missing
                    // store or an exception counts as false.
                    HostServiceCenter.getService(ConfigStore::class.java)?.setFlag(defaultXbridge3ParamsKey, true) ?: false
                } catch (e: Exception) {
                    false
                }
                if (useDefaultXBridge3Params) {
                    newSchemaBuilder.appendQueryParameter("use_xbridge3", "1")
                }
                // 没有 surl 时用 url 作为 surl, 并移除 url 参数
                val surl = campaignUri.schema.getQueryParameter("surl")
                val url = campaignUri.schema.getQueryParameter("url")
                // Both values are read from campaignUri.schema. Example: url=x with no surl
                // appends surl=x and then drops url from the built schema; when surl is already
                // present, both stay untouched.
                if (url.isNotNullOrEmpty()) {
                    if (surl.isNullOrEmpty()) {
                        newSchemaBuilder.appendQueryParameter("surl", url)
                        val newSchema = newSchemaBuilder.build()
                        newSchema.removeQueryParameterSafely("url").toString()

                    } else {
                        newSchemaBuilder.build().toString()
                    }
                } else {
                    newSchemaBuilder.build().toString()
                }
            }
        } catch (e: Exception) {
            // Any exception while parsing or building falls back to the original schema.
            return schema
        }
    }

    fun reportOpenResult(openResult: Boolean, schema: String) {
        val params = JSONObject().apply {
            put("open_result", if (openResult) 1 else 0)
            put("schema", schema)
            try {
                // Without ug_activity_id this puts null, which org.json treats as removing the
                // key, so activity_id is absent; parse errors are ignored.
                put("activity_id", Uri.parse(schema).getQueryParameter("ug_activity_id"))
            } catch (e: Exception) {

            }
        }
        val eventReporter = HostServiceCenter.getService(EventReporter::class.java)
        // No event is sent when the host provides no EventReporter.
        eventReporter?.sendEvent(openResultEventName, params)
    }
}
