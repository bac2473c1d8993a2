// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a service registered per bid in ServiceCenter.
package com.bytedance.ies.bullet.service.base.api

interface IBulletService
