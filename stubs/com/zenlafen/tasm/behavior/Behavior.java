// Stand-in for the Lynx renderer (com.zenlafen, a renamed Lynx), which no registry serves:
// binds a tag name to the UI and/or shadow node it creates.
package com.zenlafen.tasm.behavior;

import android.view.View;

import com.zenlafen.tasm.behavior.shadow.ShadowNode;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public class Behavior {
    private final String name;

    public Behavior(String name) {
        this.name = name;
    }

    /** The tag name this behavior is bound to. */
    public String getName() {
        return name;
    }

    /** Tags that only lay out (shadow node only) create no UI. */
    public LynxUI<? extends View> createUI(LynxContext context) {
        throw new UnsupportedOperationException("tag " + name + " creates no UI");
    }

    /** Null: the tag has no shadow node of its own. */
    public ShadowNode createShadowNode() {
        return null;
    }
}
