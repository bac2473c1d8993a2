package com.ss.android.ugc.aweme.calibrator

import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.ConfigStore

/**
 * Returns true unless the "enable_dog_calibrator" host config flag is on.
 */
object DogCalibratorSwitch {
    /**
     * When no ConfigStore service is registered, the elvis yields false, so this returns true.
     */
    fun isDogCalibratorDisabled() = !(HostServiceCenter.getService(
        ConfigStore::class.java
    )?.setFlag("enable_dog_calibrator", false) ?: false)
}
