/*
 * Forwards the container service to an implementation loaded by class name, which may not be
 * present. Most calls first check isEnable, which needs both the config switch and a loaded
 * implementation that reports itself enabled, and return a default (false, null or nothing)
 * otherwise. Some forwards skip that check and depend only on the implementation being loaded. The
 * implementation is loaded on first use with double-checked locking and stored in a volatile
 * field.
 */
package com.bytedance.ug.sdk.luckydog.base.container

import android.content.Context
import com.bytedance.ug.sdk.luckydog.api.manager.LuckyDogApiConfigManager
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogEventHelper
import com.bytedance.ug.sdk.luckydog.api.view.ILuckyLynxView
import com.bytedance.ug.sdk.luckydog.service.ILuckyDogContainerService
import com.bytedance.ug.sdk.luckydog.service.IOpenSchemaCallback
import org.json.JSONObject

class LuckyDogContainerServiceProxy : ILuckyDogContainerService {

    companion object

    /**
     * Set after the first load attempt, whether it worked or not.
     */
    @Volatile
    private var initialized = false

    @Volatile
    private var impl: ILuckyDogContainerService? = null

    fun name(): String {
        return "LuckyDogContainerServiceProxy"
    }

    /**
     * Always false, so the early return in loadImpl never happens and a failed load is tried again
     * on every later call.
     */
    fun isLoadBlocked(): Boolean {
        return false
    }

    /**
     * The config switch is checked first, so loading is never attempted while the switch is off.
     */
    override fun isEnable(): Boolean {
        // disabled by config, or container impl not found, means container has no effect.
        if (LuckyDogApiConfigManager.enableContainer().not()) {
            return false
        }
        return loadImpl()?.isEnable() ?: false
    }

    override fun initContainer() {
        if (!isEnable()) {
            return
        }
        loadImpl()?.initContainer()
    }

    override fun openSchema(context: Context?, schema: String?, callback : IOpenSchemaCallback?): Boolean {
        if (!isEnable()) {
            return false
        }
        return loadImpl()?.openSchema(context, schema, callback) ?: false
    }

    override fun initSettings() {
        if (!isEnable()) {
            return
        }
        loadImpl()?.initSettings()
    }

    override fun onAppSettingsUpdate(appSettings: JSONObject?) {
        if (!isEnable()) {
            return
        }
        loadImpl()?.onAppSettingsUpdate(appSettings)
    }

    override fun isContainerSchema(schema: String?): Boolean {
        if (!isEnable()) {
            return false
        }
        return loadImpl()?.isContainerSchema(schema) ?: false
    }

    override fun onGeckoUpdate(json: JSONObject) {
        if (!isEnable()) {
            return
        }
        loadImpl()?.onGeckoUpdate(json)
    }

    override fun onDeviceIdUpdate(did: String) {
        if (!isEnable()) {
            return
        }
        loadImpl()?.onDeviceIdUpdate(did)
    }

    override fun sendEventToLynxView(event : String?, params : JSONObject) {
        if (!isEnable()) {
            return
        }
        loadImpl()?.sendEventToLynxView(event, params)
    }

    override fun getLuckyLynxView(context: Context?): ILuckyLynxView? {
        if (!isEnable()) {
            return null
        }
        return loadImpl()?.getLuckyLynxView(context)
    }

    /**
     * Unlike the gated methods, these forwards ignore the config switch. They still work whenever
     * the implementation can be loaded.
     */
    override fun getRedirectSchema(proxySchema: String?): String? {
        return loadImpl()?.getRedirectSchema(proxySchema)
    }

    override fun onDogStaticSettingUpdate() {
        loadImpl()?.onDogStaticSettingUpdate()
    }

    override fun onFeedLoadFinish() {
        loadImpl()?.onFeedLoadFinish()
    }

    override fun onUpdateDogCommonPrams() {
        loadImpl()?.onUpdateDogCommonPrams()
    }

    override fun getGeckoOfflinePath(url: String?): String? {
        return loadImpl()?.getGeckoOfflinePath(url)
    }

    /**
     * Returns 0f when no implementation is loaded.
     */
    override fun getDeviceScore(): Float {
        return loadImpl()?.getDeviceScore() ?: 0f
    }

    /**
     * The unsynchronized check on the volatile field lets the common case skip the lock.
     */
    private fun loadImpl(): ILuckyDogContainerService? {
        if (impl != null) {
            return impl
        }
        if (impl == null && initialized && isLoadBlocked() ) {
            return null
        }
        // Locks on the Class object, shared by every instance, so only one thread loads at a time.
        synchronized(javaClass) {
            // The check is repeated inside the lock so that a thread which waited does not create
            // a second instance.
            if (impl == null) {
                // Any Throwable, for example ClassNotFoundException, and any object that is not
                // the right type, leaves impl null.
                impl = try {
                    Class.forName("com.bytedance.ug.sdk.lucky.container.LuckyDogContainerServiceImpl")
                        .newInstance() as? ILuckyDogContainerService
                } catch (t: Throwable) {
                    null
                }
            }
        }
        initialized = true

        if (impl != null) {
            // Sent when the call reaches here with an implementation loaded. Later calls return at
            // the first check, so they do not send it again.
            LuckyDogEventHelper.sendLuckyDogPluginLoadedEvent("LuckyDogContainerServiceImpl")
        }

        return impl
    }
}
