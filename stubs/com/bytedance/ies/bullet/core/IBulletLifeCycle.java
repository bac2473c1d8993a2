// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the load callbacks of a container, each doing nothing unless overridden.
package com.bytedance.ies.bullet.core;

import android.net.Uri;

import com.bytedance.ies.bullet.core.container.IBulletContainer;
import com.bytedance.ies.bullet.service.base.IKitViewService;
import com.bytedance.ies.bullet.service.schema.SchemaModelUnion;

public interface IBulletLifeCycle {
    default void onLoadStart(Uri uri, IBulletContainer container) {
    }

    default void onLoadModelSuccess(Uri uri, IKitViewService kitView, SchemaModelUnion schemaModelUnion) {
    }

    default void onKitViewCreate(Uri uri, IKitViewService kitView) {
    }

    default void onRuntimeReady(Uri uri, IKitViewService kitView) {
    }

    default void onLoadUriSuccess(Uri uri, IKitViewService kitView) {
    }

    default void onLoadFail(Uri uri, Throwable e) {
    }

    /** Does nothing on each callback. */
    class Base implements IBulletLifeCycle {
    }
}
