/*
 * Reads host configs for the flower sdk from ConfigCenter, either as the raw value or as a boolean
 * with a default.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl

import com.bytedance.ies.abmock.ConfigCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.ConfigStore

/**
 * The host's configs for the flower sdk. getValue answers the config under key; setFlag answers the
 * boolean config under key, or flag when there is none (the sdk reads its switches this way).
 */
class ConfigStoreImpl : ConfigStore {

    override fun getValue(key: String): Any? {
        return ConfigCenter.getInstance().getValueByKey(key)
    }

    override fun setFlag(key: String, flag: Boolean): Boolean {
        // Only a Boolean or the exact strings "true" and "false" count. "TRUE", "1", an Int or
        // null all give flag.
        return when (val value = ConfigCenter.getInstance().getValueByKey(key)) {
            is Boolean -> value
            is String -> value.toBooleanStrictOrNull() ?: flag
            else -> flag
        }
    }
}
