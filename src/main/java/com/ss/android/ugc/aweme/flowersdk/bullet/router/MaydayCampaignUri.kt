/*
 * Parses a campaign URI once at construction into protocol, activity id, render engine and window
 * type, and answers validity queries from those fields. Each supported host has its own layout
 * rules. Parse failures are only logged, and fields not yet set stay null, so the missing protocol
 * or types make isValid and the checks built on it return false. The no-argument constructor
 * leaves every field null, with the same result.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.router

import android.net.Uri
import com.ss.android.ugc.campaign.log.CampaignLogger

class MaydayCampaignUri {

    private var uri: Uri? = null
    private var host: String? = null
    private var actId: String? = null
    private var protocol: Protocol? = null

    private var renderEngineType: EngineType? = null
    private var windowType: WindowType? = null
    private var type: String? = null

    constructor()

    constructor(uri: Uri) : this () {
        parseSchema(uri)
    }

    /**
     * An unsupported host throws inside the try and is only logged. Because uri and host are
     * already assigned by then, toString still shows the input.
     */
    private fun parseSchema(uri: Uri?) {
        CampaignLogger.i("CampaignUri", "initWithSchema uri=$uri")
        this.uri = uri
        try {
            host = uri?.host
            when (host) {
                "ug_campaign" -> {
                    actId = this.uri?.getQueryParameter("ug_activity_id")
                    type = this.uri?.pathSegments?.firstOrNull()
                    protocol = Protocol.UG_CAMPAIGN
                    // The engine comes from the type's prefix. For this host and the campaign
                    // host, however, the window accepts only the exact names lynxview and
                    // lynxview_popup, so a webview type leaves the window null and the URI
                    // invalid.
                    renderEngineType = when {
                        type == null -> null
                        type!!.startsWith("lynx") -> EngineType.LYNX
                        type!!.startsWith("web") -> EngineType.WEB
                        else -> null
                    }
                    windowType = when (type) {
                        "lynxview" -> WindowType.PAGE
                        "lynxview_popup" -> WindowType.POPUP
                        else -> null
                    }
                }
                "mayday" -> {
                    actId = this.uri?.getQueryParameter("ug_activity_id")
                    type = this.uri?.pathSegments?.firstOrNull()
                    protocol = Protocol.MAYDAY
                    renderEngineType = when {
                        type == null -> null
                        type!!.startsWith("lynx") -> EngineType.LYNX
                        type!!.startsWith("web") -> EngineType.WEB
                        else -> null
                    }
                    // Unlike the other hosts, the window comes from the suffix, so for example
                    // "webview_page" gives WEB and PAGE.
                    windowType = when {
                        type == null -> null
                        type!!.endsWith("_popup") -> WindowType.POPUP
                        type!!.endsWith("_page") -> WindowType.PAGE
                        else -> null
                    }
                }
                "campaign" -> {
                    actId = this.uri?.pathSegments?.firstOrNull()
                    type = this.uri?.pathSegments?.lastOrNull()
                    protocol = Protocol.CAMPAIGN
                    renderEngineType = when {
                        type == null -> null
                        type!!.startsWith("lynx") -> EngineType.LYNX
                        type!!.startsWith("web") -> EngineType.WEB
                        else -> null
                    }
                    windowType = when (type) {
                        "lynxview" -> WindowType.PAGE
                        "lynxview_popup" -> WindowType.POPUP
                        else -> null
                    }
                }
                else -> throw IllegalArgumentException("Illegal host $host")
            }
            CampaignLogger.d("CampaignUri", "parseSchema. protocol=$protocol, renderEngineType=$renderEngineType, windowType=$windowType, host=$host, type=$type, actId=$actId.")
        } catch (e: Exception) {
            CampaignLogger.e("CampaignUri", "parseSchema cause ex:$e")
        }
    }

    fun isValid(): Boolean {
        // Only CAMPAIGN and UG_CAMPAIGN require an activity id; MAYDAY passes without one.
        if (protocol == null || (protocol?.mustWithActId == true && actId.isNullOrEmpty())) {
            CampaignLogger.w("CampaignUri", "illegal protocolName:$protocol, actId:$actId")
            return false
        }
        if (renderEngineType == null || windowType == null) {
            CampaignLogger.w("CampaignUri", "illegal renderEngineType:$renderEngineType or windowType:$windowType")
            return false
        }
        return true
    }

    fun isLegal(): Boolean {
        return isValid()
    }

    fun isWebValid(): Boolean {
        return isLegal() && isWeb()
    }

    fun isPopupValid(): Boolean {
        return isLegal() && isPopup()
    }

    fun isPageValid(): Boolean {
        return isLegal() && isPage()
    }

    fun isLynx(): Boolean {
        return renderEngineType == EngineType.LYNX
    }

    private fun isWeb(): Boolean {
        return renderEngineType == EngineType.WEB
    }

    private fun isPopup(): Boolean {
        return windowType == WindowType.POPUP
    }

    private fun isPage(): Boolean {
        return windowType == WindowType.PAGE
    }

    override fun toString(): String {
        // Empty when the object was built by the no-argument constructor.
        return uri?.toString() ?: ""
    }

    companion object {
        enum class Protocol(val mustWithActId: Boolean) {
            MAYDAY(false),
            CAMPAIGN(true),
            UG_CAMPAIGN(true),
        }

        enum class EngineType {
            LYNX, WEB
        }

        enum class WindowType {
            PAGE, POPUP
        }
    }
}
