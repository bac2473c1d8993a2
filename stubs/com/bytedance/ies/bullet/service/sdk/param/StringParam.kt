// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a text query value.
package com.bytedance.ies.bullet.service.sdk.param

class StringParam(value: String?) : BaseParam<String?>(value) {
    override fun toQueryValue(): String? = value
}
