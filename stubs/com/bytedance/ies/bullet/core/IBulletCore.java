// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the container core that a view is bound to, and its provider.
package com.bytedance.ies.bullet.core;

public interface IBulletCore {
    interface IBulletCoreProvider {
    }
}
