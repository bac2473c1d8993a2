/*
 * Stores campaign booleans and longs, delegating to a host PreferenceStore once one is injected
 * and otherwise to a private SharedPreferences file opened through the sdk context.
 */
package com.ss.android.ugc.aweme.flowersdk.host.impl

import android.content.Context
import android.content.SharedPreferences

import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceInjectable
import com.ss.android.ugc.aweme.flowersdk.host.api.PreferenceStore

internal object CampaignPrefsImpl : PreferenceStore, HostServiceInjectable {
    private var injectedPrefs: PreferenceStore? = null

    /**
     * With no injected store and no obtainable SharedPreferences, reads return defaults: 0 here,
     * false for booleans.
     */
    override fun getLong(key: String): Long {
        return if (injectedPrefs != null) {
            injectedPrefs?.getLong(key)!!
        } else getCampaignPrefs()?.getLong(key, 0) ?: 0
    }

    override fun putBoolean(key: String, value: Boolean) {
        if (injectedPrefs != null) {
            injectedPrefs?.putBoolean(key, value)
        } else {
            // The write is silently dropped when no SharedPreferences can be obtained.
            getCampaignPrefs()?.edit()?.putBoolean(key, value)?.apply()
        }
    }

    override fun getBoolean(key: String): Boolean {
        return if (injectedPrefs != null) {
            injectedPrefs?.getBoolean(key)!!
        } else getCampaignPrefs()?.getBoolean(key, false) ?: false
    }

    override fun putLong(key: String, value: Long) {
        if (injectedPrefs != null) {
            injectedPrefs?.putLong(key, value)
        } else {
            getCampaignPrefs()?.edit()?.putLong(key, value)?.apply()
        }
    }

    private var campaignPrefs: SharedPreferences? = null

    override fun injectService(service: Any) {
        // An argument that is not a PreferenceStore clears the injection, so calls fall back to
        // local storage.
        injectedPrefs = service as? PreferenceStore
    }

    /**
     * Cached after the first successful lookup; while the context is null or the lookup throws,
     * returns null and retries on the next call.
     */
    fun getCampaignPrefs(): SharedPreferences? {
        return campaignPrefs ?: try {
            campaignPrefs = FlowerSdk.getContext()
                ?.getSharedPreferences("flower_campaign_time", Context.MODE_PRIVATE)
            campaignPrefs
        } catch (e: java.lang.Exception) {
            campaignPrefs
        }
    }
}
