// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: where a container is shown.
package com.bytedance.ies.bullet.core.common;

public enum Scenes {
    AbsActivity,
    PopupFragment,
    Card
}
