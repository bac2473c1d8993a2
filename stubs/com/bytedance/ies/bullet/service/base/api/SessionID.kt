// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: makes a new container session id.
@file:JvmName("SessionID")

package com.bytedance.ies.bullet.service.base.api

import java.util.UUID

fun createSessionID(): String = UUID.randomUUID().toString()
