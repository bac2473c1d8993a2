// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// the layout node of inline text in x-text; plain.
package com.bytedance.ies.xelement.text.inlinetext;

import com.zenlafen.tasm.behavior.shadow.text.InlineTextShadowNode;

public class LynxInlineTextShadowNode extends InlineTextShadowNode {
    public LynxInlineTextShadowNode() {
    }
}
