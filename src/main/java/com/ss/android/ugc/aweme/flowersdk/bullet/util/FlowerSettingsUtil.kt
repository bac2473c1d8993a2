package com.ss.android.ugc.aweme.flowersdk.bullet.util

import android.os.Build

/**
 * Device facts the campaign bridges log next to their store jumps.
 */
object FlowerSettingsUtil {

    /**
     * The name of the phone's ROM, as its maker gives it (for example "Xiaomi", "HUAWEI"); "" when
     * the system does not say.
     */
    @JvmStatic
    fun romName(): String = Build.MANUFACTURER ?: ""
}
