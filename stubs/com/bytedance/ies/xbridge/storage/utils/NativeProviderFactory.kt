// Stand-in for XBridge's native storage factory (com.bytedance.ies.xbridge.storage.utils), which no registry serves: page storage kept in SharedPreferences, values stored as JSON.
package com.bytedance.ies.xbridge.storage.utils

import android.content.Context
import android.content.SharedPreferences
import com.bytedance.ies.xbridge.model.collections.defaultimpl.XValues
import org.json.JSONObject

object NativeProviderFactory {
    const val PREFS_NAME = "xbridge_native_storage"

    @JvmStatic
    fun providerNativeStorage(context: Context): NativeStorage =
        NativeStorage(context.applicationContext?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            ?: context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))

    class NativeStorage(private val prefs: SharedPreferences) {
        /** The stored value (Boolean, Number, String, Map or List), or null when none is stored. */
        fun getStorageItem(key: String): Any? {
            val raw = prefs.getString(key, null) ?: return null
            return try {
                XValues.normalize(JSONObject(raw).opt("v"))
            } catch (e: Exception) {
                raw
            }
        }

        fun setStorageItem(key: String, value: Any?): Boolean {
            if (value == null) return removeStorageItem(key)
            val raw = JSONObject().put("v", XValues.toJson(value)).toString()
            return prefs.edit().putString(key, raw).commit()
        }

        fun removeStorageItem(key: String): Boolean = prefs.edit().remove(key).commit()

        fun getStorageInfo(): Set<String> = prefs.all.keys
    }
}
