// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// the declarative video box, a plain FrameLayout that plays nothing; keeps its resource loader.
package com.bytedance.ies.xelement.video.base;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.ies.xelement.api.IXResourceLoader;
import com.bytedance.ies.xelement.api.XResourceLoadInfo;

public class DeclarativeVideoPlayBoxViewBaseImpl extends FrameLayout {
    private IXResourceLoader<XResourceLoadInfo> resourceLoader;

    public DeclarativeVideoPlayBoxViewBaseImpl(Context context) {
        super(context);
    }

    public IXResourceLoader<XResourceLoadInfo> getResourceLoader() {
        return resourceLoader;
    }

    public void setResourceLoader(IXResourceLoader<XResourceLoadInfo> resourceLoader) {
        this.resourceLoader = resourceLoader;
    }
}
