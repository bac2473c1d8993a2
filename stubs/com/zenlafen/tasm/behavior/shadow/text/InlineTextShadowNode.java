// Stand-in for the Lynx renderer (com.zenlafen, a renamed Lynx), which no registry serves:
// the layout node of inline text; plain.
package com.zenlafen.tasm.behavior.shadow.text;

import com.zenlafen.tasm.behavior.shadow.ShadowNode;

public class InlineTextShadowNode extends ShadowNode {
    public InlineTextShadowNode() {
    }
}
