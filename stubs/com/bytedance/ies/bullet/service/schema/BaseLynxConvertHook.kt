// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a Lynx convert hook that keeps the schema as it is.
package com.bytedance.ies.bullet.service.schema

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.service.base.ILynxConvertHook

open class BaseLynxConvertHook : ILynxConvertHook {
    override fun onPostConvertSchema(uri: Uri, extraData: Bundle): Uri = uri
}
