package com.ss.android.ugc.aweme.flowersdk.bullet.util

import android.os.Build
import android.os.Process

/**
 * The ABI the app's process runs under.
 */
object AbiUtils {

    /**
     * True when the process runs 32-bit code (on a 32-bit phone, or as a 32-bit app on a 64-bit
     * one).
     */
    @JvmStatic
    fun is32Bit(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) !Process.is64Bit() else true
}
