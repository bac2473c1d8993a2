// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the schema settings: the scheme a host answers to.
package com.bytedance.ies.bullet.service.base

interface ISchemaConfig {
    val scheme: String
}
