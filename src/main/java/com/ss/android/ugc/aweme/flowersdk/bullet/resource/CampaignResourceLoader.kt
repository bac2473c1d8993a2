/*
 * Adapts the Bullet ResourceLoader to the IXResourceLoader interface. loadResource starts an async
 * load on the "campaign" loader and translates the outcome. A successful result is turned into an
 * XResourceLoadInfo through the two enum mappers. A failure goes through RejectCallback, which
 * supplies the extra Boolean that reject expects.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.resource

import android.net.Uri
import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoader
import com.bytedance.ies.bullet.service.base.ResourceFrom
import com.bytedance.ies.bullet.service.base.ResourceType
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import com.bytedance.ies.xelement.api.IXResourceLoader
import com.bytedance.ies.xelement.api.XResourceFrom
import com.bytedance.ies.xelement.api.XResourceLoadInfo
import com.bytedance.ies.xelement.api.XResourceType

class CampaignResourceLoader(
    private val taskConfig: TaskConfig
) : IXResourceLoader<XResourceLoadInfo> {
    override fun loadResource(
        resUrl: String,
        resolve: (XResourceLoadInfo) -> Unit,
        reject: (Throwable, Boolean) -> Unit
    ) {
        ResourceLoader
            .with("campaign")
            .loadAsync(
                resUrl,
                TaskConfig().from(taskConfig),
                {
                    resolve(
                        XResourceLoadInfo(Uri.parse(resUrl)).apply {
                            resourcePath = it.filePath
                            resourceType = it.type.toResourceType()
                            resourceFrom = it.from.toResourceFrom()
                        }
                    )
                },
                RejectCallback(reject)
            )
    }

    private fun ResourceFrom?.toResourceFrom(): XResourceFrom? {
        val from = this ?: return null
        return when (from) {
            ResourceFrom.GECKO -> XResourceFrom.GECKO
            ResourceFrom.BUILTIN -> XResourceFrom.BUILTIN
            ResourceFrom.CDN -> XResourceFrom.CDN
            // LOCAL_FILE and PRELOAD have no XResourceFrom counterpart here and are reported as
            // BUILTIN. With no else branch, adding a ResourceFrom constant makes this when fail to
            // compile until it is mapped.
            ResourceFrom.LOCAL_FILE -> XResourceFrom.BUILTIN
            ResourceFrom.PRELOAD -> XResourceFrom.BUILTIN
        }
    }

    private fun ResourceType?.toResourceType(): XResourceType? {
        val from = this ?: return null
        // Only ASSET and DISK map across; every other type, and null, becomes a null resourceType
        // in the load info.
        return when (from) {
            ResourceType.ASSET -> XResourceType.ASSET
            ResourceType.DISK -> XResourceType.DISK
            else -> null
        }
    }
}
