// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: makes a service when it is first asked for.
package com.bytedance.ies.bullet.service.base.impl;

import com.bytedance.ies.bullet.service.base.api.IBulletService;

public abstract class ServiceProvider<T extends IBulletService> {
    public abstract T createService();
}
