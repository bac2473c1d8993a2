// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: turns a schema into a container schema for one bid: runs the bound interceptors, then the hooks.
package com.bytedance.ies.bullet.service.schema

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.service.base.IConvertHook
import com.bytedance.ies.bullet.service.base.ISchemaConfig
import com.bytedance.ies.bullet.service.base.ISchemaService
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.ies.bullet.service.schema.interceptor.PackagesInterceptor

open class SchemaService(open val config: ISchemaConfig) : BaseBulletService(), ISchemaService {
    override fun convert(uri: Uri, bundle: Bundle, packageNames: List<String>, hooks: List<IConvertHook>?): Uri {
        if (packageNames.isNotEmpty()) {
            bundle.putStringArrayList(PackagesInterceptor.KEY_PACKAGES, ArrayList(packageNames))
        }
        var result = com.bytedance.ies.bullet.service.sdk.SchemaService.getInstance().convert(uri, bundle)
        hooks?.forEach { result = it.onPostConvertSchema(result, bundle) }
        return result
    }
}
