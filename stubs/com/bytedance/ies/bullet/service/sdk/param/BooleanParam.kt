// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a boolean query value, written 1 or 0.
package com.bytedance.ies.bullet.service.sdk.param

class BooleanParam(value: Boolean) : BaseParam<Boolean>(value) {
    override fun toQueryValue(): String = if (value) "1" else "0"
}
