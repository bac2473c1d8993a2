// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// the result of a resource load: the requested URI, the local path, its storage kind and source.
package com.bytedance.ies.xelement.api;

import android.net.Uri;

public class XResourceLoadInfo {
    private final Uri srcUri;
    private String resourcePath;
    private XResourceType resourceType;
    private XResourceFrom resourceFrom;

    public XResourceLoadInfo(Uri srcUri) {
        this.srcUri = srcUri;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public XResourceType getResourceType() {
        return resourceType;
    }

    public void setResourceType(XResourceType resourceType) {
        this.resourceType = resourceType;
    }

    public XResourceFrom getResourceFrom() {
        return resourceFrom;
    }

    public void setResourceFrom(XResourceFrom resourceFrom) {
        this.resourceFrom = resourceFrom;
    }
}
