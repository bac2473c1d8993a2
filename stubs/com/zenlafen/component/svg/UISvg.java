// Stand-in for the Lynx renderer (com.zenlafen, a renamed Lynx), which no registry serves:
// the SVG component, a plain ImageView.
package com.zenlafen.component.svg;

import android.content.Context;
import android.widget.ImageView;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public class UISvg extends LynxUI<ImageView> {
    public UISvg(LynxContext context) {
        super(context);
    }

    @Override
    protected ImageView createView(Context context) {
        return new ImageView(context);
    }
}
