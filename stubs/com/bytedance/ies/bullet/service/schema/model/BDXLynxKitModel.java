// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the Lynx part of a schema: its channel and bundle.
package com.bytedance.ies.bullet.service.schema.model;

import android.net.Uri;

import com.bytedance.ies.bullet.service.schema.param.core.Param;

public class BDXLynxKitModel {
    private final Param<String> channel = new Param<>();
    private final Param<String> bundle = new Param<>();

    public BDXLynxKitModel() {
    }

    /** Reads "channel" and "bundle" from the schema's query. */
    public BDXLynxKitModel(Uri uri) {
        if (uri != null && uri.isHierarchical()) {
            channel.setValue(uri.getQueryParameter("channel"));
            bundle.setValue(uri.getQueryParameter("bundle"));
        }
    }

    public Param<String> getChannel() {
        return channel;
    }

    public Param<String> getBundle() {
        return bundle;
    }
}
