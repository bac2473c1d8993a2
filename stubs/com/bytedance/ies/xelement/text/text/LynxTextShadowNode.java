// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// the layout node of x-text; plain.
package com.bytedance.ies.xelement.text.text;

import com.zenlafen.tasm.behavior.shadow.ShadowNode;

public class LynxTextShadowNode extends ShadowNode {
    public LynxTextShadowNode() {
    }
}
