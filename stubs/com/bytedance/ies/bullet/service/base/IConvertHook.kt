// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a hook that may rewrite a schema after conversion.
package com.bytedance.ies.bullet.service.base

import android.net.Uri
import android.os.Bundle

interface IConvertHook {
    fun onPostConvertSchema(uri: Uri, extraData: Bundle): Uri = uri
}
