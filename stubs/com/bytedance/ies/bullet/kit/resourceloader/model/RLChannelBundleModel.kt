// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the channel and bundle path parsed from a resource address.
package com.bytedance.ies.bullet.kit.resourceloader.model

class RLChannelBundleModel(
    val channel: String,
    val bundlePath: String,
    val valid: Boolean
) {
    fun provideChannel(): String = channel

    fun providerBundlePath(): String = bundlePath

    override fun toString(): String = "RLChannelBundleModel(channel=$channel, bundlePath=$bundlePath, valid=$valid)"
}
