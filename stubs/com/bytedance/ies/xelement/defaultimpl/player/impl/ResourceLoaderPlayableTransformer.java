// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// turns a playable's URL into a loaded resource through the resource loader it is given.
package com.bytedance.ies.xelement.defaultimpl.player.impl;

import android.content.Context;

import com.bytedance.ies.xelement.api.IXResourceLoader;
import com.bytedance.ies.xelement.api.XResourceLoadInfo;

public class ResourceLoaderPlayableTransformer {
    private final Context context;
    private final IXResourceLoader<XResourceLoadInfo> resourceLoader;

    public ResourceLoaderPlayableTransformer(Context context, IXResourceLoader<XResourceLoadInfo> resourceLoader) {
        this.context = context;
        this.resourceLoader = resourceLoader;
    }
}
