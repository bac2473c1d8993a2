// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// the layout node that sizes a text area from its content; plain.
package com.bytedance.ies.xelement.input;

import com.zenlafen.tasm.behavior.shadow.ShadowNode;

public class AutoHeightInputShadowNode extends ShadowNode {
    public AutoHeightInputShadowNode() {
    }
}
