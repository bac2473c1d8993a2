// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: an event sent to a page, by name with its params.
package com.bytedance.ies.bullet.core.kit.bridge;

public interface IEvent {
    String getName();

    Object getParams();
}
