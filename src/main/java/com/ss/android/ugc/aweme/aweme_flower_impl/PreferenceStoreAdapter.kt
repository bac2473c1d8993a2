/*
 * Stores the flower sdk's long and boolean preferences under string keys in one Keva repo.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import com.bytedance.keva.Keva
import com.ss.android.ugc.aweme.flowersdk.host.api.PreferenceStore

/**
 * The flower sdk's preferences, kept in the host's Keva repo "flower_sdk_repo"; a missing value
 * reads as 0 or false.
 */
class PreferenceStoreAdapter : PreferenceStore {

    /**
     * Opened on first use, not at construction. Kotlin's default lazy is synchronized, so
     * concurrent first reads open the repo only once.
     */
    private val repo by lazy { Keva.getRepo(REPO_NAME) }

    override fun getLong(key: String): Long {
        return repo.getLong(key, 0L)
    }

    override fun putLong(key: String, value: Long) {
        repo.storeLong(key, value)
    }

    override fun putBoolean(key: String, value: Boolean) {
        repo.storeBoolean(key, value)
    }

    override fun getBoolean(key: String): Boolean {
        return repo.getBoolean(key, false)
    }

    companion object {
        private const val REPO_NAME = "flower_sdk_repo"
    }
}
