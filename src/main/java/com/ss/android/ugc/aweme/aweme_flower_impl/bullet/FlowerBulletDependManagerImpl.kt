/*
 * Provides the props and bridge classes that flower bullet pages receive. Props registered through
 * appendGlobalProps build up in one static map. Registered IGlobalPropsDepend providers are asked
 * for dynamic props each time createExtraProps runs. getFlowerProps builds per-URI props from
 * BulletGlobalProps base params overlaid with CommonProps, and getFlowerXBridges joins the bridge
 * lists of two campaign services. Adding, removing and snapshotting providers all lock the
 * provider list itself.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.bullet

import android.net.Uri
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.xbridge.XBridgeMethod
import com.ss.android.ugc.aweme.account.AccountProxyService
import com.ss.android.ugc.aweme.aweme_flower_api.bullet.IFlowerBulletDependManager
import com.ss.android.ugc.aweme.aweme_flower_impl.utils.FlowerLogger2
import com.ss.android.ugc.aweme.flowersdk.bullet.CampaignCoreService
import com.ss.android.ugc.aweme.flowersdk.bullet.manager.CampaignServiceManager
import com.ss.android.ugc.aweme.flowersdk.bullet.settings.BulletGlobalProps
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.specact.common.ICoinStrategyParamsService

class FlowerBulletDependManagerImpl: IFlowerBulletDependManager {

    companion object {
        const val TAG = "flower_pg_bullet_dep_mgr"
    }

    /**
     * Created on first use. A later appendGlobalProps call overwrites an earlier value for the
     * same key, and both createExtraProps variants copy this map as their base.
     */
    private val extraGlobalProps: HashMap<String, Any> by lazy {
        HashMap()
    }

    /**
     * Duplicates are allowed, and removeGlobalPropsDepend drops only the first matching entry.
     */
    private val globalPropsDepends = ArrayList<IFlowerBulletDependManager.IGlobalPropsDepend>(2)

    override fun appendGlobalProps(globalProps: Map<String, Any>) {
        FlowerLogger2.logger.info(TAG, "appendGlobalProps. props=$globalProps")
        extraGlobalProps.putAll(globalProps)
    }

    override fun addGlobalPropsDepend(depend: IFlowerBulletDependManager.IGlobalPropsDepend) {
        synchronized(globalPropsDepends) {
            globalPropsDepends.add(depend)
        }
    }

    override fun removeGlobalPropsDepend(depend: IFlowerBulletDependManager.IGlobalPropsDepend) {
        synchronized(globalPropsDepends) {
            globalPropsDepends.remove(depend)
        }
    }

    /**
     * A null uri, or any exception while building, returns an empty map instead of propagating.
     * CommonProps values are put second, so they overwrite base params on shared keys.
     */
    override fun getFlowerProps(uri: String?): Map<String, Any> {
        if (uri == null) {
            return LinkedHashMap()
        }

        try {
            val parsedUri = Uri.parse(uri)
            val params = HashMap<String, Any>(BulletGlobalProps.buildBaseParams(schema = parsedUri))
            params.putAll(CommonProps.getCommonProps(parsedUri))

            BulletGlobalProps.buildBaseParams(schema = Uri.parse(uri))
            // isAssistRegister is 1 or 0 for the current user id.
            params.put("isAssistRegister", if (AccountProxyService.userService().isAccountAssistRegister(AccountProxyService.userService().curUserId)) 1 else 0)

            val service = ServiceManager.get().getService(ICoinStrategyParamsService::class.java)
            val launchMode = service?.getLaunchMode()
            // launchMethod is added only when the coin strategy service exists and reports a mode.
            if (launchMode != null) {
                params.put("launchMethod", launchMode)
            }

            return params

        } catch (e: Exception) {
            return LinkedHashMap()
        }
    }

    /**
     * Activity bridges come first, then global-setting bridges; classes that appear in both lists
     * are kept twice.
     */
    override fun getFlowerXBridges(): List<Class<out XBridgeMethod>> {
        val activityXBridgeList: List<Class<out XBridgeMethod>> = CampaignCoreService.INSTANCE.bridgeList
        val bridgeList = mutableListOf<Class<out XBridgeMethod>>()
        bridgeList.addAll(activityXBridgeList)
        bridgeList.addAll(CampaignServiceManager.INSTANCE.globalSettingService.bridgeList)
        return bridgeList
    }

    /**
     * Static props form the base, and each provider's props are laid over them in registration
     * order, so a later provider wins on a shared key.
     */
    fun createExtraProps(providerFactory: ContextProviderFactory): Map<String, Any> {
        val result = HashMap<String, Any>()
        result.putAll(extraGlobalProps)
        // snapshot taken under the lock
        val clone: Array<IFlowerBulletDependManager.IGlobalPropsDepend> = synchronized(globalPropsDepends, fun (): Array<IFlowerBulletDependManager.IGlobalPropsDepend> {
            return globalPropsDepends.toTypedArray()
        })
        // Providers run outside the lock on the snapshot, so a provider that adds or removes
        // itself during the call does not disturb this loop.
        clone.forEach {
            result.putAll(it.createExtraProps(providerFactory))
        }
        FlowerLogger2.logger.info(TAG, "createExtraProps:${result}")
        return result
    }

    /**
     * Returns a copy, so callers can change it without touching the stored props.
     */
    fun createExtraStaticProps(): Map<String, Any> {
        val result = HashMap<String, Any>()
        result.putAll(extraGlobalProps)
        return result
    }
}
