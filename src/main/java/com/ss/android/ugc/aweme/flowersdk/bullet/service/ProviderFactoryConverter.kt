/*
 * Builds a new XContextProviderFactory on each call, with nothing cached. Each method gets its own
 * factory holding the container's Bullet factory and, when available, its Context.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.service

import android.content.Context
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory

/**
 * Turns a Bullet container's ContextProviderFactory into the XBridge one a method is given. The
 * Bullet factory itself is registered, so a method finds the container's objects through
 * provideInstance(ContextProviderFactory::class.java); the container's Context is also registered
 * directly.
 */
object ProviderFactoryConverter {

    @JvmStatic
    fun convertProviderFactory(providerFactory: ContextProviderFactory): XContextProviderFactory {
        val factory = XContextProviderFactory()
        factory.registerHolder(ContextProviderFactory::class.java, providerFactory)
        // The Context goes through the weak holder, unlike the Bullet factory itself. When the
        // Bullet factory gives no Context, none is registered and a lookup for Context finds
        // nothing.
        providerFactory.provideInstance(Context::class.java)?.let {
            factory.registerWeakHolder(Context::class.java, it)
        }
        return factory
    }
}
