// Stand-in for the Lynx renderer (com.zenlafen, a renamed Lynx), which no registry serves:
// the canvas component, a plain TextureView that draws nothing.
package com.zenlafen.canvas;

import android.content.Context;
import android.view.TextureView;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public class UICanvas extends LynxUI<TextureView> {
    public UICanvas(LynxContext context) {
        super(context);
    }

    @Override
    protected TextureView createView(Context context) {
        return new TextureView(context);
    }
}
