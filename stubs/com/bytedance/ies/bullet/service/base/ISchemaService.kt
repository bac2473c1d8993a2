// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: turns an incoming schema into a container schema.
package com.bytedance.ies.bullet.service.base

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.service.base.api.IBulletService

interface ISchemaService : IBulletService {
    fun convert(uri: Uri, bundle: Bundle, packageNames: List<String>, hooks: List<IConvertHook>?): Uri

    fun convert(uri: Uri): Uri = convert(uri, Bundle(), emptyList(), null)
}
