// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: an address query value.
package com.bytedance.ies.bullet.service.sdk.param

import android.net.Uri

class UrlParam(value: Uri?) : BaseParam<Uri?>(value) {
    override fun toQueryValue(): String? = value?.toString()
}
