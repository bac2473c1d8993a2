// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the view a kit (web or Lynx) renders into; here the container's own view.
package com.bytedance.ies.bullet.service.base;

import android.view.View;

public interface IKitViewService {
    View realView();
}
