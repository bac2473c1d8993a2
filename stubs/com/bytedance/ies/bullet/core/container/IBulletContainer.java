// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a container: the uri it is loading, its context, its loading view and the events it hands on.
package com.bytedance.ies.bullet.core.container;

import android.net.Uri;

import com.bytedance.ies.bullet.core.BulletContext;
import com.bytedance.ies.bullet.core.kit.bridge.IEvent;
import com.bytedance.ies.bullet.service.base.ILoadingView;

public interface IBulletContainer {
    BulletContext getBulletContext();

    Uri getProcessingUri();

    String getSessionId();

    void setLoadingView(ILoadingView loadingView);

    void onEvent(IEvent event);
}
