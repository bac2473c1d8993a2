/*
 * Process-wide entry point of the campaign SDK that implements ICampaignCore, keeping most of its
 * state in CampaignServiceManager. init builds a BulletAssembleImpl from the host dependency,
 * attaches it along with the context and the JSB interceptor, then runs the manager's synchronous
 * init. init does nothing once the manager reports initialized. lazyInit does the same wiring with
 * no guard and no syncInit. initPreload needs the context set by either one, and preInit registers
 * the bridges from getBridgeList with XBridge.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet;

import android.content.Context;

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory;
import com.bytedance.ies.xbridge.XBridge;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.ss.android.ugc.aweme.flowersdk.bullet.api.BulletLogger;
import com.ss.android.ugc.aweme.flowersdk.bullet.api.CampaignDepend;
import com.ss.android.ugc.aweme.flowersdk.bullet.api.CampaignRouter;
import com.ss.android.ugc.aweme.flowersdk.bullet.api.ICampaignCore;
import com.ss.android.ugc.aweme.flowersdk.bullet.core.BulletAssembleImpl;
import com.ss.android.ugc.aweme.flowersdk.bullet.manager.CampaignServiceManager;
import com.ss.android.ugc.aweme.flowersdk.bullet.prefetch.PrefetchManager;
import com.ss.android.ugc.aweme.flowersdk.bullet.router.DefaultCampaignRouter;
import com.ss.android.ugc.aweme.flowersdk.bullet.settings.BulletGlobalProps;
import com.ss.android.ugc.aweme.flowersdk.bullet.ui.CampaignBulletContainerView;
import com.ss.android.ugc.aweme.flowersdk.bullet.util.BridgeRegistry;
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger;
import com.ss.android.ugc.aweme.flowersdk.expose.SdkServiceCenter;
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerSettingsService;
import com.ss.android.ugc.aweme.flowersdk.util.FlowerSettingsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public enum CampaignCoreService implements ICampaignCore {
    INSTANCE;


    private static final String TAG = "CampaignCoreService";

    /**
     * Package-private and set once, in the instance initializer, to a DefaultCampaignRouter;
     * getRouter returns this same object every time.
     */
    CampaignRouter      campaignRouterService;

    {
        campaignRouterService = new DefaultCampaignRouter();
    }

    /**
     * Runs before init: the campaign JS bridges are registered, so a page finds them by name.
     */
    public void preInit() {
        FlowerLogger.info(TAG,"preInit ");
        // Bridges are registered in getBridgeList order, so the extra bridges go in before the
        // base ones.
        for (Class<? extends XBridgeMethod> bridge : getBridgeList()) {
            XBridge.registerMethod(bridge);
        }
    }

    /**
     * Starts the prefetch cache (PrefetchManager) with the prefetch config from settings; without
     * one, the processor reads prefetch.json from the gecko channel. Pre-render is set up per page
     * (CampaignPoolService). Needs the context that init set.
     */
    public void initPreload() {
        FlowerLogger.info(TAG,"initPreload ");
        Context context = CampaignServiceManager.INSTANCE.getContext();
        // If neither init nor lazyInit has set a context yet, prefetch is skipped silently and no
        // error is raised.
        if (context == null) {
            return;
        }
        IFlowerSettingsService settingsService = SdkServiceCenter.INSTANCE.getServiceSafely(IFlowerSettingsService.class);
        String config = settingsService == null ? null : FlowerSettingsUtil.getPreloadSetting(settingsService);
        // A missing settings service, a null setting and the literal string "null" all become the
        // empty string passed to PrefetchManager.
        if (config == null || "null".equals(config)) {
            config = "";
        }
        PrefetchManager.INSTANCE.init(context, config);
    }

    /**
     * Downloads go through the host's app store (campaign.downloadApp), so there is no downloader
     * to start here.
     */
    public void initDownloader() {
        FlowerLogger.info(TAG,"initDownloader ");
    }

    /**
     * The Lynx components are set up by FlowerLynxGlobalConfigService when the core is built.
     */
    public void initLiteCom() {
        FlowerLogger.info(TAG,"initLiteCom ");
    }

    @Override
    synchronized public void init(Context context, CampaignDepend dependency) {
        if (CampaignServiceManager.INSTANCE.isInitialized()) {
            FlowerLogger.debug(TAG,"is already init ");
            return;
        }
        FlowerLogger.info(TAG,"init ");
        BulletAssembleImpl assemble = new BulletAssembleImpl(dependency);
        CampaignServiceManager.INSTANCE.attach(assemble,dependency);
        CampaignServiceManager.INSTANCE.setContext(context);
        // dependency is dereferenced here and in the BulletAssembleImpl constructor, so it must
        // not be null.
        CampaignServiceManager.INSTANCE.setJsbInterceptor(dependency.getJsbInterceptor());
        // syncInit runs last, after the assemble, the context and the interceptor are all in place
        // on the manager.
        CampaignServiceManager.INSTANCE.syncInit();
    }

    @Override
    synchronized public void lazyInit(Context context, CampaignDepend dependency) {
        FlowerLogger.info(TAG,"lazyInit ");
        BulletAssembleImpl assemble = new BulletAssembleImpl(dependency);
        CampaignServiceManager.INSTANCE.attach(assemble,dependency);
        CampaignServiceManager.INSTANCE.setContext(context);
        CampaignServiceManager.INSTANCE.setJsbInterceptor(dependency.getJsbInterceptor());
    }

    @Override
    public boolean getInitStatus() {
        return CampaignServiceManager.INSTANCE.isInitialized();
    }

    @Override
    public CampaignRouter getRouter() {
        return campaignRouterService;
    }

    @Override
    public void setLogger(BulletLogger logger) {
        CampaignServiceManager.INSTANCE.setLogger(logger);
    }

    @Override
    public CampaignBulletContainerView getBulletView(Context context, String bundle) {
        // The bundle argument is ignored; the view is built from the context alone.
        return CampaignServiceManager.INSTANCE.getBulletView(context);
    }

    @Override
    public Map<String, Object> getGlobalProps(ContextProviderFactory providerFactory) {
        return BulletGlobalProps.INSTANCE.buildParams(providerFactory,false);
    }

    @Override
    public String getBid() {
        return CampaignServiceManager.INSTANCE.getBulletBid();
    }

    @Override
    public List<Class<? extends XBridgeMethod>> getBridgeList() {
        // A new list is built on every call, with extra bridges first and base bridges after, so
        // callers may change it without affecting the registry.
        List<Class<? extends XBridgeMethod>> list = new ArrayList<>();
        list.addAll(BridgeRegistry.getExtraBridges());
        list.addAll(BridgeRegistry.getBaseBridges());
        return list;
    }
}
