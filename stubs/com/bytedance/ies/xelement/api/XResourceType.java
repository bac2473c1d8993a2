// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// how a loaded resource is stored.
package com.bytedance.ies.xelement.api;

public enum XResourceType {
    ASSET, DISK
}
