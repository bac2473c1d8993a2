// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// where a loaded resource came from.
package com.bytedance.ies.xelement.api;

public enum XResourceFrom {
    GECKO, BUILTIN, CDN
}
