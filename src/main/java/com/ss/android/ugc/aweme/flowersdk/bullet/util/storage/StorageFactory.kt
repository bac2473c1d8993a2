/*
 * Returns StorageManager's storage, always keyed on the application context instead of the
 * caller's context.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.util.storage

import android.content.Context

object StorageFactory {
    @JvmStatic
    fun getStorage(context: Context): KeyValueStorage {
        return StorageManager.get(context.applicationContext)
    }
}
