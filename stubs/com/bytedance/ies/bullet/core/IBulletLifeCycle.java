// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the load callbacks of a container; Base does nothing on each.
package com.bytedance.ies.bullet.core;

import android.net.Uri;

import com.bytedance.ies.bullet.core.container.IBulletContainer;
import com.bytedance.ies.bullet.service.base.IKitViewService;
import com.bytedance.ies.bullet.service.schema.SchemaModelUnion;

public interface IBulletLifeCycle {
    void onLoadStart(Uri uri, IBulletContainer container);

    void onLoadModelSuccess(Uri uri, IKitViewService kitView, SchemaModelUnion schemaModelUnion);

    void onKitViewCreate(Uri uri, IKitViewService kitView);

    void onRuntimeReady(Uri uri, IKitViewService kitView);

    void onLoadUriSuccess(Uri uri, IKitViewService kitView);

    void onLoadFail(Uri uri, Throwable e);

    class Base implements IBulletLifeCycle {
        @Override
        public void onLoadStart(Uri uri, IBulletContainer container) {
        }

        @Override
        public void onLoadModelSuccess(Uri uri, IKitViewService kitView, SchemaModelUnion schemaModelUnion) {
        }

        @Override
        public void onKitViewCreate(Uri uri, IKitViewService kitView) {
        }

        @Override
        public void onRuntimeReady(Uri uri, IKitViewService kitView) {
        }

        @Override
        public void onLoadUriSuccess(Uri uri, IKitViewService kitView) {
        }

        @Override
        public void onLoadFail(Uri uri, Throwable e) {
        }
    }
}
