/*
 * Registers everything the campaign needs in Bullet: services for the campaign bid in the
 * ServiceCenter, a pre-render service backed by the pool, and the campaign bridges. build2 does
 * all of this in one pass. It has to have run before a campaign container looks up a service under
 * the campaign bid. The pool keeps a reference back to this object as its core provider, so the
 * pool and the pre-render service share one source of cores. Each service is tagged with the same
 * bid it is bound under.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.core

import com.bytedance.ies.bullet.base.BulletSdk
import com.bytedance.ies.bullet.core.IBulletCore
import com.bytedance.ies.bullet.pool.PreRenderService
import com.bytedance.ies.bullet.service.base.IPageService
import com.bytedance.ies.bullet.service.base.IPoolConfig
import com.bytedance.ies.bullet.service.base.IPoolService
import com.bytedance.ies.bullet.service.base.IPopUpService
import com.bytedance.ies.bullet.service.base.IPreRenderService
import com.bytedance.ies.bullet.service.base.IPrefetchService
import com.bytedance.ies.bullet.service.base.IRouterService
import com.bytedance.ies.bullet.service.base.ISchemaService
import com.bytedance.ies.bullet.service.base.ISettingService
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.standard.StandardServiceManager
import com.bytedance.ies.bullet.service.page.PageConfig
import com.bytedance.ies.bullet.service.page.PageService
import com.bytedance.ies.bullet.service.popup.PopUpService
import com.bytedance.ies.bullet.service.schema.SchemaConfig
import com.bytedance.ies.xbridge.XBridge
import com.ss.android.ugc.aweme.flowersdk.bullet.api.CampaignDepend
import com.ss.android.ugc.aweme.flowersdk.bullet.manager.CampaignServiceManager
import com.ss.android.ugc.aweme.flowersdk.bullet.prefetch.PrefetchManager
import com.ss.android.ugc.aweme.flowersdk.bullet.prerender.CampaignPoolService
import com.ss.android.ugc.aweme.flowersdk.bullet.service.BulletRouterService
import com.ss.android.ugc.aweme.flowersdk.bullet.service.BulletSettingsProvider
import com.ss.android.ugc.aweme.flowersdk.bullet.service.CampaignSchemaService
import com.ss.android.ugc.aweme.flowersdk.bullet.service.FlowerLynxGlobalConfigService
import com.ss.android.ugc.aweme.flowersdk.bullet.service.WebGlobalConfigService
import com.ss.android.ugc.aweme.flowersdk.bullet.ui.CampaignBulletActivity
import com.ss.android.ugc.aweme.flowersdk.bullet.ui.DefaultCampaignPopupFragment
import com.ss.android.ugc.aweme.flowersdk.bullet.util.BridgeRegistry
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger

/**
 * Builds the Bullet core of the campaign: the services every campaign container of the bid
 * "campaign" finds in the ServiceCenter (router, schema, page, popup, pool, settings, Lynx and web
 * configs), the pre-render service, and the campaign JS bridges. It is the core the pool renders with.
 */
class BulletAssembleImpl(private val depend: CampaignDepend) : IBulletCore.IBulletCoreProvider {

    companion object {
        private const val TAG = "BulletAssembleImpl"
    }

    /**
     * Runs every step each time it is called, and nothing marks it as done.
     */
    fun build2() {
        // All binds below use this one bid, so services of other bids are left as they are.
        val bid = CampaignServiceManager.CAMPAIGN_BID
        FlowerLogger.info(TAG, "build2 bid=", bid)
        // Skipped when depend has no application, but the binds below still run.
        depend.application?.let { BulletSdk.ensureDefaultBidReady(it) }

        // ServiceCenter is a process-wide singleton, so these bindings are seen by every container
        // with this bid.
        val center = ServiceCenter.instance()
        // Each service has bid set to match the bid it is bound under. also returns the service
        // itself, so it can be passed straight to bind.
        center.bind(bid, IRouterService::class.java, BulletRouterService().also { it.bid = bid })
        // The schema config takes the bid as its scheme.
        center.bind(
            bid,
            ISchemaService::class.java,
            CampaignSchemaService(SchemaConfig.Builder().setScheme(bid).build()).also { it.bid = bid }
        )
        // Pages show in CampaignBulletActivity, with the host's loading and error views.
        val pageConfig = PageConfig.Builder()
            .setActivityClazz(CampaignBulletActivity::class.java)
            .setLoadingViewCreator { context -> depend.createLoadingView(context) }
            .setErrorViewCreator { context -> depend.createErrorView(context) }
            .build()
        center.bind(bid, IPageService::class.java, PageService(pageConfig).also { it.bid = bid })
        // The popup service is bound without a bid set on it, and popups use
        // DefaultCampaignPopupFragment.
        center.bind(bid, IPopUpService::class.java, PopUpService(DefaultCampaignPopupFragment::class.java))
        // The pool renders with this core; Bullet's pre-render service keeps its views in the pool.
        val pool = CampaignPoolService(object : IPoolConfig {}).also { it.coreProvider = this }
        // The same pool object backs both the pool service and the pre-render service below.
        center.bind(bid, IPoolService::class.java, pool)
        // Registered with StandardServiceManager by type only, with no bid.
        StandardServiceManager.register(IPreRenderService::class.java, PreRenderService(pool))
        // A routed page's requests are prefetched by the campaign prefetch cache.
        center.bind(bid, IPrefetchService::class.java, PrefetchManager.getPrefetchService().also { it.bid = bid })
        center.bind(bid, ISettingService::class.java, BulletSettingsProvider().also { it.bid = bid })
        // The Lynx and web config services are bound with their own classes as keys.
        center.bind(bid, FlowerLynxGlobalConfigService::class.java, FlowerLynxGlobalConfigService().also { it.bid = bid })
        center.bind(bid, WebGlobalConfigService::class.java, WebGlobalConfigService().also { it.bid = bid })

        // Pages call the campaign bridges by name.
        BridgeRegistry.getBaseBridges().forEach { XBridge.registerMethod(it) }
        // Base bridges are registered before extra ones, and calling build2 again calls
        // registerMethod for all of them again.
        BridgeRegistry.getExtraBridges().forEach { XBridge.registerMethod(it) }
    }
}
