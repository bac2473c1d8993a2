// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the schema a container loads and the bundle it came with.
package com.bytedance.ies.bullet.core;

import android.net.Uri;
import android.os.Bundle;

public class SchemeContext {
    private final Uri uri;
    private final Bundle bundle;

    public SchemeContext(Uri uri, Bundle bundle) {
        this.uri = uri;
        this.bundle = bundle;
    }

    public Uri getUri() {
        return uri;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
