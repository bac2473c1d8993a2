// Stand-in for the host app's Bullet set-up (com.ss.android.ugc.aweme.bullet), which no registry serves: hands out the host's default resource loader settings.
package com.ss.android.ugc.aweme.bullet

import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceLoaderConfig

object BulletDefaultInitializer {

    /** A new config each call; its offline folder comes from the Bullet stand-in's system property. */
    @JvmStatic
    fun getDefaultResourceLoaderConfig(): ResourceLoaderConfig = ResourceLoaderConfig()
}
