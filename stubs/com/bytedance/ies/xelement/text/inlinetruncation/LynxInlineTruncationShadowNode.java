// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// the layout node of truncation content in x-text; plain.
package com.bytedance.ies.xelement.text.inlinetruncation;

import com.zenlafen.tasm.behavior.shadow.ShadowNode;

public class LynxInlineTruncationShadowNode extends ShadowNode {
    public LynxInlineTruncationShadowNode() {
    }
}
