// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the models a schema was read into; the kit model is one of them.
package com.bytedance.ies.bullet.service.schema

import android.net.Uri

class SchemaModelUnion(
    val uri: Uri,
    val kitModel: Any? = null
)
