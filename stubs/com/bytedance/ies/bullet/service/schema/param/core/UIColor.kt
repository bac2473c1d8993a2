// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a color given by a schema.
package com.bytedance.ies.bullet.service.schema.param.core

class UIColor(val color: Int)
