/*
 * Reports a version string taken from the VersionProvider registered in SdkServiceCenter.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.info

import com.ss.android.ugc.aweme.aweme_flower_api.info.IFlowerPluginSDKInfoService
import com.ss.android.ugc.aweme.flowersdk.expose.SdkServiceCenter
import com.ss.android.ugc.aweme.flowersdk.expose.api.VersionProvider

class FlowerPluginSDKInfoServiceImpl : IFlowerPluginSDKInfoService {
  override fun getFlowerSDKBitsVersion(): String {
    // Falls back to the fixed literal when no provider is registered or getVersion returns null.
    return SdkServiceCenter.getService(VersionProvider::class.java)?.getVersion() ?: "1.1.1.1"
  }
}
