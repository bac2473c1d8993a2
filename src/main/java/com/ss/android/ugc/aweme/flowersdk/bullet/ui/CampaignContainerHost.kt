/*
 * Base activity for campaign pages hosted in a Bullet container: on creation it reports a
 * page-show monitor event, and before each load it lets a lifecycle helper rewrite the target URI.
 * Creating that helper, which loadUri does, sets containerPresenterEnabled, so pause, resume and
 * destroy are forwarded to it only after a URI has been loaded. A shared paused flag, set in
 * onPause and cleared in onResume, lets onRuntimeReady re-send a background event when the page
 * was hidden before its runtime finished starting. When the container opens, a campaign router
 * service may close a matching view.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.ui

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.core.IBulletCore
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.IKitViewService
import com.bytedance.ies.bullet.service.base.IRouterService
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.ui.common.AbsBulletContainerActivity
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.ss.android.ugc.aweme.flowersdk.bullet.helper.CampaignLifecycleHelper
import com.ss.android.ugc.aweme.flowersdk.bullet.manager.CampaignServiceManager
import com.ss.android.ugc.aweme.flowersdk.bullet.service.BulletRouterService
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.common.monitor.MonitorHolder
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceLocator
import com.ss.android.ugc.aweme.flowersdk.host.api.HostSettingsApi
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

abstract class CampaignContainerHost : AbsBulletContainerActivity() {

    /**
     * Building the helper also sets containerPresenterEnabled, which is what makes helperOrNull
     * return it from then on.
     */
    private val helperLazy = lazy {
        val helper = CampaignLifecycleHelper(this, bulletContainerView)
        containerPresenterEnabled = true
        helper
    }

    /**
     * The non-null assertion throws at first access if CampaignServiceManager has no provider to
     * return.
     */
    private val assemblerLazy = lazy { CampaignServiceManager.getBulletCoreProvider()!! }

    open val coreProvider: IBulletCore.IBulletCoreProvider get() = assemblerLazy.value as IBulletCore.IBulletCoreProvider

    private fun lifecycleHelper() = helperLazy.value

    // The helper is only handed out once it has been created
    private val helperOrNull
        get() = if (containerPresenterEnabled) lifecycleHelper() else null

    /**
     * Atomic flag read in onRuntimeReady to tell whether the page is currently in the background.
     */
    private val paused = AtomicBoolean(false)

    /**
     * Stays false until helperLazy is evaluated, so lifecycle callbacks before the first loadUri
     * skip the helper.
     */
    private var containerPresenterEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = JSONObject()
        // A failing put is only logged; the event is still sent, possibly with empty params.
        try {
            params.put("scene", "page")
        } catch (e: Throwable) {
            FlowerLogger.info("AbsCampaignActivity", e, "report campaign_page_show error")
        }
        MonitorHolder.monitorEvent("flower_sdk_page_show", params)
        FlowerLogger.debug("AbsCampaignActivity", "report campaign_page_show")
    }

    override fun loadUri(uri: Uri, providerFactory: ContextProviderFactory?, bundle: Bundle?) {
        var newUri = uri
        // A null result from resolveUri keeps the original URI; otherwise the rewritten one is
        // loaded.
        lifecycleHelper().resolveUri(uri)?.let {
            newUri = it
        }
        super.loadUri(newUri, providerFactory, bundle)
    }

    override fun onLoadFail(uri: Uri, e: Throwable) {
        super.onLoadFail(uri, e)
    }

    override fun onLoadStart(uri: Uri, container: IBulletContainer?) {
        super.onLoadStart(uri, container)
    }

    override fun onLoadUriSuccess(uri: Uri, kitView: IKitViewService?) {
        super.onLoadUriSuccess(uri, kitView)
    }

    override fun onOpen() {
        super.onOpen()
        andServiceRouter()
    }

    override fun onPause() {
        // The flag is set before the helper pauses, so a runtime that becomes ready during or
        // after this sees the page as hidden.
        paused.set(true)
        helperOrNull?.pause()
        super.onPause()
    }

    override fun onRuntimeReady(uri: Uri, kitView: IKitViewService?) {
        super.onRuntimeReady(uri, kitView)

        // Nothing to compensate unless the page went to the background before the runtime was
        // ready.
        if (!paused.get()) {
            return
        }
        val hostService = HostServiceLocator.getService(HostSettingsApi::class.java)
        // Compensation happens only when the host settings service exists and the setting is true;
        // it defaults to false.
        if (hostService != null && hostService.getBoolean("flower_page_hide_compensation",
                false)
        ) {
            // The page was paused before the runtime became ready, so report the hide again
            FlowerLogger.debug("AbsCampaignActivity", "ronRuntimeReady compensation page hide")
            // Safe-call: if no container view exists yet, no background event is sent.
            containerView()?.onEnterBackground()
        }
    }

    override fun onResume() {
        paused.set(false)
        helperOrNull?.resume()
        super.onResume()
    }

    override fun onDestroy() {
        helperOrNull?.onDestroy()
        super.onDestroy()
    }

    fun containerView(): BulletContainerView? {
        return bulletContainerView
    }

    private fun andServiceRouter() {
        val service = ServiceCenter.instance().get("campaign",
            IRouterService::class.java)
        val routerService = (service as? BulletRouterService)
        // Nothing happens if the registered service is not a BulletRouterService or the intent
        // extras do not ask to close the same view.
        routerService?.takeIf { it.shouldCloseSameView(intent?.extras) }
            ?.closeSameView(getChannel(), getBundle(), this)
    }

}
