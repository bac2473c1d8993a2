/*
 * Opens and closes Bullet page and popup containers from URIs, and reports each outcome with its
 * timing to MonitorReport and, where registered, the diagnose service. open checks the URI, picks
 * a UI service by the campaign window type, converts the schema, starts prefetch and preload,
 * records the launch mode in the bundle, and shows the converted target only if its scheme passes
 * DomainWhitelist. close looks for the container id first among stacked activities, then among
 * popups. shouldCloseSameView reads the "__x_single_view" flag that open writes, so it returns
 * true only after open has stored a launch_mode of "1" in that bundle.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.service

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.bytedance.ies.bullet.service.base.IPageService
import com.bytedance.ies.bullet.service.base.IPopUpService
import com.bytedance.ies.bullet.service.base.IPreLoadService
import com.bytedance.ies.bullet.service.base.IPrefetchService
import com.bytedance.ies.bullet.service.base.IRouterAbilityProvider
import com.bytedance.ies.bullet.service.base.IRouterService
import com.bytedance.ies.bullet.service.base.ISchemaService
import com.bytedance.ies.bullet.service.base.PreloadStrategy
import com.bytedance.ies.bullet.service.base.api.IBulletUIService
import com.bytedance.ies.bullet.service.base.api.UIShowConfig
import com.bytedance.ies.bullet.service.base.api.createSessionID
import com.bytedance.ies.bullet.service.base.diagnose.IDiagnoseService
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.router.config.RouterCloseConfig
import com.bytedance.ies.bullet.service.base.router.config.RouterOpenConfig
import com.bytedance.ies.bullet.service.base.router.config.StackManager
import com.bytedance.ies.bullet.service.popup.ui.AbsPopupFragment
import com.bytedance.ies.bullet.service.router.MonitorReport
import com.bytedance.ies.bullet.ui.common.AbsBulletContainerActivity
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.bullet.util.DomainWhitelist
import com.ss.android.ugc.aweme.flowersdk.bullet.prefetch.PrefetchManager
import com.ss.android.ugc.aweme.flowersdk.bullet.router.CampaignUri
import com.ss.android.ugc.aweme.flowersdk.bullet.router.UriParams
import com.ss.android.ugc.aweme.flowersdk.util.FlowerToast

/**
 * A implementation of [IRouterService]
 */
class BulletRouterService : BaseBulletService(), IRouterService {

    companion object {
        private const val TAG = "BulletRouterService"
    }

    /**
     * Delegates to CampaignUri.isValid; open needs this and isValidUri to both pass before it
     * looks up any service.
     */
    private fun isCampaignValid(campaignUri: CampaignUri) = campaignUri.isValid()

    /**
     * Returns the show status only when every check passes. Invalid URI, missing services and a
     * rejected domain each return false after their own report and diagnose entry.
     */
    override fun open(context: Context, uri: Uri, config: RouterOpenConfig): Boolean {
        val openStartTime = System.currentTimeMillis()
        // The id goes into config.bundle before conversion, so the same bundle later passed to
        // convert and to UIShowConfig carries it.
        val sessionId = attachSessionId(config.bundle, openStartTime)
        FlowerLogger.info(TAG, "router open sessionId:$sessionId, uri:$uri")
        val campaignUri = CampaignUri(uri)
        if (isValidUri(uri) && isCampaignValid(campaignUri)) {
            // POPUP selects the popup service; PAGE and any other window type fall back to the
            // page service.
            val res: IBulletUIService? = when (campaignUri.windowType) {
                CampaignUri.WindowType.POPUP -> {
                    this.getService(IPopUpService::class.java)
                }
                CampaignUri.WindowType.PAGE -> {
                    this.getService(IPageService::class.java)
                }
                else -> {
                    this.getService(IPageService::class.java)
                }
            }
            val schemaService = this.getService(ISchemaService::class.java)
            FlowerLogger.info(TAG, "schema service:$schemaService, ui service:$res")
            if (res != null && schemaService != null) {
                // installTime covers only the onPreOpen listener call. It is added to the show
                // duration below.
                val startTime = System.currentTimeMillis()
                config.openListener.onPreOpen(uri)
                val installTime = System.currentTimeMillis() - startTime
                val convertStartTime = System.currentTimeMillis()
                val targetUri = schemaService.convert(
                    uri,
                    config.bundle,
                    config.packageNames, config.hooks
                )
                ServiceCenter.instance()
                    .get(IDiagnoseService::class.java)
                    ?.with(sessionId)
                    ?.span("RouterService", "Schema_Convert")
                    ?.extra("origin_uri", uri.toString())
                    ?.extra("convert_result", targetUri.toString())
                    ?.success("convert success", convertStartTime, System.currentTimeMillis())
                // Prefetch and preload use the converted target, and the original URI is passed
                // only as the second argument.
                runOptimiseTasks(targetUri, uri)
                // Reads launch_mode from the original URI, not the converted one. It must run
                // before show, because the same bundle is handed to the UI.
                addSingleViewInfo(uri, config.bundle)
                val openUrlStartTime = System.currentTimeMillis()
                // The check runs on the converted target, so a conversion can change whether the
                // open is allowed.
                if (DomainWhitelist.isSchemeAllowed(targetUri.toString())) {
                    val status = res.show(context, targetUri,
                        UIShowConfig().apply {
                            this.bundle = config.bundle
                            this.animationBundle = config.animationBundle
                            this.lifecycleListener = config.uiLifecycleListener
                        })
                    config.openListener.onPostOpen(uri, targetUri, status)
                    // For example, a show taking 120 ms plus a 30 ms onPreOpen gives 150.
                    // reportOpenResult subtracts this from the total cost to get delta.
                    val endTime = System.currentTimeMillis() - openUrlStartTime + installTime
                    reportOpenResult(
                        uri,
                        targetUri,
                        campaignUri.windowType.name,
                        status,
                        openStartTime,
                        endTime,
                        sessionId
                    )
                    FlowerLogger.info(TAG, "open schema result:$status, uri:$targetUri")
                    return status
                } else {
                    // Rejected targets are reported with both URIs, a toast is shown, and nothing
                    // is opened.
                    FlowerLogger.error(TAG, "the domain name is not in the whitelist! uri:$targetUri")
                    reportInvalidUriOpen(uri, targetUri, openStartTime)
                    FlowerToast.showShortToast("域名不在白名单内，请联系@李华")
                    return false
                }
            } else {
                // Reached when either the chosen UI service or the schema service is not
                // registered.
                ServiceCenter.instance()
                    .get(IDiagnoseService::class.java)
                    ?.with(sessionId)
                    ?.instantMsg("RouterService", "Router_Open")
                    ?.fail("open schema failed, should register page/popup service and schema service first!")
                reportUiServiceMissing(uri, campaignUri.windowType.name, openStartTime)
                return false
            }
        } else {
            FlowerLogger.error(TAG, "open schema failed, invalid uri: $uri")
            ServiceCenter.instance()
                .get(IDiagnoseService::class.java)
                ?.with(sessionId)
                ?.instantMsg("RouterService", "Router_Open")
                ?.extra("origin_uri", uri.toString())?.fail("open schema failed, invalid uri")
            reportInvalidUriOpen(uri, null, openStartTime)
            return false
        }
    }

    /**
     * An empty id fails at once. Otherwise both searches run, and the result is true if either one
     * closed a container, so a page and a popup sharing the id are both closed.
     */
    override fun close(containerId: String, config: RouterCloseConfig): Boolean {
        val beginTime = System.currentTimeMillis()
        var result = false
        FlowerLogger.info(TAG, "router close containerId:$containerId")
        if (containerId.isEmpty()) {
            reportEmptyContainerClose(beginTime)
            return false
        }
        // The callback runs after close() on the match and sets the captured result.
        closePageByContainerId(containerId) {
            FlowerLogger.info(TAG, "router close page:${it}")
            reportPageClose(it.schema, beginTime)
            result = true
        }
        closePopupByContainerId(containerId) {
            FlowerLogger.info(TAG, "router close popup:${it}")
            reportPopupClose(it.schema, beginTime)
            result = true
        }
        if (!result) {
            reportContainerNotFound(beginTime)
        }
        FlowerLogger.info(TAG, "router close result:$result, containerId:$containerId")
        return result
    }

    /**
     * Creates a fresh id per open. putStringIfAbsent keeps any start time already stored under
     * that id in the monitor info.
     */
    private fun attachSessionId(bundle: Bundle, startTime: Long): String {
        val sessionId = createSessionID()
        bundle.putString("__x_session_id", sessionId)

        // The start time is stored as a string; the safe call skips this when no monitor info
        // exists for the id.
        ServiceCenter.instance().getMonitorInfo(sessionId)?.putStringIfAbsent("__x_monitor_router_open_start_time", startTime.toString())
        return sessionId
    }

    /**
     * Does nothing unless both channel and bundle are non-empty. The runtime type of self selects
     * activities or popups, and the boolean result is only logged.
     */
    fun closeSameView(curChannel:String?, curBundle:String?, self : IRouterAbilityProvider) {
        FlowerLogger.info(TAG, "closeSameView, curChannel:$curChannel, curBundle:$curBundle")
        if (!curChannel.isNullOrEmpty() && !curBundle.isNullOrEmpty()) {
            val state = when (self) {
                is AbsBulletContainerActivity -> {
                    closeSamePage(curChannel, curBundle, self)
                }
                is AbsPopupFragment -> {
                    closeSamePopup(curChannel, curBundle, self)
                }
                else -> {
                    FlowerLogger.error(TAG, "closeSameView with invalid instance:$self. curChannel:$curChannel, curBundle:$curBundle")
                    false
                }
            }
            FlowerLogger.info(TAG, "closeSameView, result:$state")
        }
    }

    /**
     * A null bundle or a missing key both give false.
     */
    fun shouldCloseSameView(bundle: Bundle?): Boolean {
        val result = bundle?.getBoolean("__x_single_view", false)
        FlowerLogger.info(TAG, "shouldCloseSameView, result:$result")
        return result == true
    }

    private fun addSingleViewInfo(uri: Uri, bundle: Bundle) {
        val mode = UriParams.getQueryParam(uri, "launch_mode")
        FlowerLogger.info(TAG, "addSingleViewInfo, mode:$mode")
        // Only the exact value "1" stores true. A missing parameter or any other value stores
        // false, replacing any earlier flag in the bundle.
        bundle.putBoolean("__x_single_view", mode == "1")
    }

    /**
     * Closes every activity other than self that matches bid, channel and bundle, not just the
     * first. It returns true if at least one was closed.
     */
    private fun closeSamePage(curChannel: String, curBundle: String, self: IRouterAbilityProvider): Boolean {
        var result = false
        StackManager.instance.activityList.forEach {
            val it_bid = it.getBid()
            val it_channel = it.getChannel()
            val it_bundle = it.getBundle()
            FlowerLogger.info(TAG, "closeSamePage, channel:$it_channel, bundle:$it_bundle, bid:$it_bid")
            // All three values must match; differing only in bundle, for example, leaves the
            // activity open.
            if (it != self && it_bid == bid && it_channel == curChannel && it_bundle == curBundle) {
                FlowerLogger.info(TAG, "closeSamePage start")
                it.close()
                result = true
            }
        }
        return result
    }

    private fun closeSamePopup(curChannel: String, curBundle: String, self: IRouterAbilityProvider): Boolean {
        var result = false
        // If the popup service is not registered, the safe calls skip the loop and the method
        // returns false.
        getService(IPopUpService::class.java)?.popupStack?.forEach {
            val it_bid = it.getBid()
            val it_channel = it.getChannel()
            val it_bundle = it.getBundle()
            FlowerLogger.info(TAG, "closeSamePopup, channel:$it_channel, bundle:$it_bundle, bid:$it_bid")
            if (it != self &&  it_bid == bid && it_channel == curChannel && it_bundle == curBundle) {
                FlowerLogger.info(TAG, "closeSamePopup start")
                it.close()
                result = true
            }
        }
        return result
    }

    private fun closePageByContainerId(
        containerId: String,
        function: (IRouterAbilityProvider) -> Unit
    ) {
        // forEach is inline, so this return exits the whole method. Only the first activity with
        // the id is closed and the callback fires at most once.
        StackManager.instance.activityList.forEach {
            if (it.getContainerId() == containerId) {
                it.close()
                function(it)
                return
            }
        }
    }

    private fun closePopupByContainerId(
        containerId: String,
        function: (IRouterAbilityProvider) -> Unit
    ) {
        // Same first-match rule as for pages. An unregistered popup service or a null stack means
        // no popup is closed and the callback never runs.
        getService(IPopUpService::class.java)?.popupStack?.forEach {
            if (it.getContainerId() == containerId) {
                it.close()
                function(it)
                return
            }
        }
    }

    private fun isValidUri(uri: Uri): Boolean {
        return uri.isHierarchical &&
            !TextUtils.isEmpty(uri.scheme) &&
            !TextUtils.isEmpty(uri.host)
    }

    private fun runOptimiseTasks(uri: Uri, host: Uri) {
        FlowerLogger.info(
            TAG,
            "doOptimiseTask start. uri:$uri, host:$host"
        )
        // Prefetch is requested whenever the prefetch service is registered, independent of the
        // preload config below.
        val prefetchService = getService(IPrefetchService::class.java)
        prefetchService?.prefetchForRouter(uri)

        // Preload runs only when PrefetchManager returns a config for the target; the callback
        // only logs the result.
        val config = PrefetchManager.getPreloadConfig(uri)
        if (config != null) {
            getService(IPreLoadService::class.java)?.preload(
                config,
                PreloadStrategy()
            ) { result, message ->
                PrefetchManager.log("preload result=$result, message=$message, uri=$uri")
            }
        }
    }


    /**
     * targetUri is null when the URI failed validation before conversion, and the converted URI
     * when the domain check rejected it.
     */
    private fun reportInvalidUriOpen(originalUri: Uri, targetUri: Uri?, startTime: Long) {
        MonitorReport.reportOpen(
            bid = bid,
            originUrl = originalUri,
            targetUrl = targetUri,
            openType = "unknown",
            status = "fail",
            message = "invalid uri",
            cost = System.currentTimeMillis() - startTime
        )
    }

    /**
     * openType is the campaign window type name, so a missing popup service reports as POPUP.
     */
    private fun reportUiServiceMissing(originalUri: Uri, openType: String, startTime: Long) {
        MonitorReport.reportOpen(
            bid = bid,
            originUrl = originalUri,
            openType = openType,
            status = "fail",
            message = "ui service not registered",
            cost = System.currentTimeMillis() - startTime
        )
    }

    /**
     * installDuration is the combined show and onPreOpen time computed in open, not only the
     * install step.
     */
    private fun reportOpenResult(
        originalUri: Uri,
        targetUri: Uri,
        openType: String,
        status: Boolean,
        startTime: Long,
        installDuration: Long,
        sessionId: String
    ) {
        // Cost is measured from the start of open. For example, with a cost of 400 ms and
        // installDuration of 150 ms, delta is 250.
        val cost = System.currentTimeMillis() - startTime
        MonitorReport.reportOpen(
            bid = bid,
            originUrl = originalUri,
            targetUrl = targetUri,
            openType = openType,
            status = if (status) "success" else "fail",
            message = if (status) null else "ui service show failed",
            cost = cost,
            delta = cost - installDuration,
            sessionId = sessionId
        )
    }

    /**
     * Cost runs from the start of close to the moment the matching page was found and closed.
     */
    private fun reportPageClose(originUri: Uri, beginTime: Long) {
        MonitorReport.reportClose(
            bid = bid,
            originUrl = originUri,
            openType = "page",
            status = "success",
            cost = System.currentTimeMillis() - beginTime
        )
    }

    private fun reportPopupClose(originUri: Uri, beginTime: Long) {
        MonitorReport.reportClose(
            bid = bid,
            originUrl = originUri,
            openType = "popup",
            status = "success",
            cost = System.currentTimeMillis() - beginTime
        )
    }

    /**
     * No URL is reported, because no container lookup happened.
     */
    private fun reportEmptyContainerClose(beginTime: Long) {
        MonitorReport.reportClose(
            bid = bid,
            openType = "unknown",
            status = "fail",
            message = "container id is empty",
            cost = System.currentTimeMillis() - beginTime
        )
    }

    /**
     * Sent when neither the activity stack nor the popup stack held the id.
     */
    private fun reportContainerNotFound(beginTime: Long) {
        MonitorReport.reportClose(
            bid = bid,
            openType = "unknown",
            status = "fail",
            message = "container not found",
            cost = System.currentTimeMillis() - beginTime
        )
    }
}
