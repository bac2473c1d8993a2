// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: builds a container schema: bullet://bullet with the page in "url".
package com.bytedance.ies.bullet.service.schema.param.builder

import android.net.Uri

class BulletLoaderParamsUriBuilder {
    var url: Uri? = null

    fun createBuilder(): Uri.Builder {
        val builder = Uri.Builder().scheme("bullet").authority("bullet")
        url?.let { builder.appendQueryParameter("url", it.toString()) }
        return builder
    }
}
