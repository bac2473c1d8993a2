/*
 * Extension helpers that read campaign settings from a Uri. The activity id and rotate flag come
 * from query parameters, and the engine and window type come from the first path segment.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.router

import android.net.Uri

fun Uri.getActivityId(): String? =
    runCatching { getQueryParameter("ug_activity_id") }.getOrNull()

/**
 * True only for the exact value "true"; a missing value or a thrown exception gives false.
 */
fun Uri.getDisableRotate(): Boolean =
    runCatching {
        val disableRotate = getQueryParameter("disable_rotate")
        disableRotate == "true"
    }.getOrNull() ?: false

fun Uri.getEngineType(): CampaignUri.EngineType {
    return when (pathSegments.firstOrNull()) {
        "lynxview" -> CampaignUri.EngineType.LYNX
        "lynxview_popup" -> CampaignUri.EngineType.LYNX
        "webview" -> CampaignUri.EngineType.WEB
        "webview_popup" -> CampaignUri.EngineType.WEB
        else -> CampaignUri.EngineType.UNKNOWN
    }
}

fun Uri.getWindowType(): CampaignUri.WindowType {
    return when (pathSegments.firstOrNull()) {
        "lynxview" -> CampaignUri.WindowType.PAGE
        "lynxview_popup" -> CampaignUri.WindowType.POPUP
        "webview" -> CampaignUri.WindowType.PAGE
        "webview_popup" -> CampaignUri.WindowType.POPUP
        else -> CampaignUri.WindowType.UNKNOWN
    }
}

/**
 * Returns null for opaque URIs, where getQueryParameter would throw.
 */
fun Uri.getQueryParameterSafely(key: String): String? = if (isHierarchical) getQueryParameter(key) else null
