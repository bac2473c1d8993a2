// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: tells which kit a schema opens.
package com.bytedance.ies.bullet.service.base.utils

import android.net.Uri

class BulletUriIdentifier(val uri: Uri) {
    val kitType: KitType by lazy { identify(uri, 0) }

    private fun identify(target: Uri, depth: Int): KitType {
        val scheme = target.scheme?.lowercase() ?: return KitType.UNKNOWN
        return when {
            scheme.startsWith("lynxview") -> KitType.LYNX
            scheme == "http" || scheme == "https" || scheme.startsWith("webview") -> KitType.WEB
            depth == 0 && target.isHierarchical -> {
                // A container schema names its page in "url": lynxview://... or http(s)://...
                val inner = target.safeGetQueryParameter("url")
                if (inner.isNullOrEmpty()) KitType.UNKNOWN else identify(Uri.parse(inner), depth + 1)
            }
            else -> KitType.UNKNOWN
        }
    }
}
