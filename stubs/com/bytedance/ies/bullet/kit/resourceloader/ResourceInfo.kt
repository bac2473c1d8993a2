// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: one loaded resource: its file, kind and source.
package com.bytedance.ies.bullet.kit.resourceloader

import com.bytedance.ies.bullet.service.base.ResourceFrom
import com.bytedance.ies.bullet.service.base.ResourceType
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class ResourceInfo(
    val srcUri: String,
    val filePath: String?,
    val type: ResourceType?,
    val from: ResourceFrom?
) {
    fun provideInputStream(): InputStream? {
        val path = filePath ?: return null
        val file = File(path)
        return if (file.isFile) FileInputStream(file) else null
    }
}
