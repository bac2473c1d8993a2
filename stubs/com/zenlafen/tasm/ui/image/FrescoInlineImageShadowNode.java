// Stand-in for the Lynx renderer (com.zenlafen, a renamed Lynx), which no registry serves:
// the layout node of an inline image; plain.
package com.zenlafen.tasm.ui.image;

import com.zenlafen.tasm.behavior.shadow.ShadowNode;

public class FrescoInlineImageShadowNode extends ShadowNode {
    public FrescoInlineImageShadowNode() {
    }
}
