// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a typed value added to a schema's query.
package com.bytedance.ies.bullet.service.sdk.param

abstract class BaseParam<T>(val value: T) {
    abstract fun toQueryValue(): String?
}
