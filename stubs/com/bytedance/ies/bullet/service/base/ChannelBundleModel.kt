// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a channel and bundle path of an offline package.
package com.bytedance.ies.bullet.service.base

open class ChannelBundleModel(
    val channel: String,
    val bundlePath: String,
    val valid: Boolean
) {
    override fun toString(): String = "ChannelBundleModel(channel=$channel, bundlePath=$bundlePath, valid=$valid)"
}
