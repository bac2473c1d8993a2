// Stand-in for the Lynx renderer (com.zenlafen, a renamed Lynx), which no registry serves:
// a layout node; plain, it lays out nothing.
package com.zenlafen.tasm.behavior.shadow;

public class ShadowNode {
    public ShadowNode() {
    }
}
