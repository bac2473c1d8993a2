// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// supplies the labels (key to text) a component shows.
package com.bytedance.ies.xelement.localize;

import java.util.Map;

public interface LocalizeAdapter {
    Map<String, String> localize();
}
