// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a bridge method a page can call by name.
package com.bytedance.ies.bullet.service.base.bridge;

public interface IGenericBridgeMethod {
    String getName();
}
