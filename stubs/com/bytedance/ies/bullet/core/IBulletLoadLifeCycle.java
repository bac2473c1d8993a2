// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a kit view's load callbacks; the Base answers nothing.
package com.bytedance.ies.bullet.core;

public interface IBulletLoadLifeCycle {
    class Base implements IBulletLoadLifeCycle {
    }
}
