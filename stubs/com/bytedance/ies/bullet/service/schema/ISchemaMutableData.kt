// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a schema being converted: its parts, query items and added params.
package com.bytedance.ies.bullet.service.schema

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.service.sdk.param.BaseParam

interface ISchemaMutableData {
    val originUrl: Uri
    val url: Uri
    val bundle: Bundle?
    var scheme: String?
    var host: String?
    var path: String?
    val queryItems: MutableMap<String, String?>

    /** Adds a query param; an existing one is replaced only when override is true. */
    fun addParam(key: String, param: BaseParam<*>, override: Boolean)
}
