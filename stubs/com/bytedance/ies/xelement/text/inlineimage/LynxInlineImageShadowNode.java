// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// the layout node of an inline image in x-text; plain.
package com.bytedance.ies.xelement.text.inlineimage;

import com.zenlafen.tasm.behavior.shadow.ShadowNode;

public class LynxInlineImageShadowNode extends ShadowNode {
    public LynxInlineImageShadowNode() {
    }
}
