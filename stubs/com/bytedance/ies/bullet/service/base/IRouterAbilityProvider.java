// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a page or popup the router can find and close.
package com.bytedance.ies.bullet.service.base;

import android.net.Uri;

public interface IRouterAbilityProvider {
    String getBid();

    String getChannel();

    String getBundle();

    String getContainerId();

    Uri getSchema();

    void close();
}
