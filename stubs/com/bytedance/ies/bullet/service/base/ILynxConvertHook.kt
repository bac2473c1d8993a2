// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a convert hook for Lynx schemas.
package com.bytedance.ies.bullet.service.base

interface ILynxConvertHook : IConvertHook
