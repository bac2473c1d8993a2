// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: callbacks around one open.
package com.bytedance.ies.bullet.service.base.router.config;

import android.net.Uri;

public interface IRouterOpenListener {
    void onPreOpen(Uri uri);

    void onPostOpen(Uri uri, Uri targetUri, boolean success);

    class Base implements IRouterOpenListener {
        @Override
        public void onPreOpen(Uri uri) {
        }

        @Override
        public void onPostOpen(Uri uri, Uri targetUri, boolean success) {
        }
    }
}
