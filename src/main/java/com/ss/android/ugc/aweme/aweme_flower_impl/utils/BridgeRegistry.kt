/*
 * Registers bridge methods for a namespace through XBridgeBulletStarter and installs WEB and LYNX
 * data processors in the shared processor holder. There are two entry points. One serves plain
 * bridge methods and the other serves IDL-based generic methods. On the IDL path, each platform's
 * type converter is also registered before its processor is installed. Both entry points return
 * the list built by the starter, and they register the processors before returning it, so both
 * platforms have a processor by the time the caller uses the methods.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.utils

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.ies.bullet.service.base.bridge.IGenericBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.ies.xbridge.platform.bullet.utils.XBridgeBulletStarter
import com.bytedance.ies.xbridge.platform.bullet.utils.XBridgePlatformDataProcessorHolder
import com.bytedance.ies.xbridge.platform.lynx.LynxPlatformDataProcessor
import com.bytedance.ies.xbridge.platform.web.WebPlatformDataProcessor
import kotlin.jvm.JvmStatic

object BridgeRegistry {

    @JvmStatic
    fun registerBridgeMethods(
        contextProvider: XContextProviderFactory,
        providerFactory: ContextProviderFactory,
        namespace: String
    ): List<IBridgeMethod> {
        // The namespace is passed through unchanged, so the returned methods are scoped to it.
        val bullet = XBridgeBulletStarter.registerXBridgeModuleDynamicBridge(
            contextProvider,
            providerFactory,
            namespace
        )
        //register lynx and web platform data processor
        XBridgePlatformDataProcessorHolder.registerPlatformDataProcessor(
            XBridgePlatformType.WEB,
            WebPlatformDataProcessor()
        )
        XBridgePlatformDataProcessorHolder.registerPlatformDataProcessor(
            XBridgePlatformType.LYNX,
            LynxPlatformDataProcessor()
        )
        return bullet
    }

    @JvmStatic
    fun registerBridgeIdlMethods(
        contextProvider: XContextProviderFactory,
        providerFactory: ContextProviderFactory,
        namespace: String
    ): List<IGenericBridgeMethod> {
        val bullet = XBridgeBulletStarter.registerXBridgeIDLModuleDynamicBridge(
            contextProvider,
            providerFactory,
            namespace
        )
        //register lynx and web platform data processor
        LynxPlatformDataProcessor().registerPlatformTypeConverter()
        XBridgePlatformDataProcessorHolder.registerPlatformDataProcessor(
            XBridgePlatformType.LYNX,
            LynxPlatformDataProcessor()
        )
        // The WEB platform follows the same converter-then-processor order as LYNX above.
        WebPlatformDataProcessor().registerPlatformTypeConverter()
        XBridgePlatformDataProcessorHolder.registerPlatformDataProcessor(
            XBridgePlatformType.WEB,
            WebPlatformDataProcessor()
        )
        return bullet
    }

}
