// Stand-in for the Lynx renderer (com.zenlafen, a renamed Lynx), which no registry serves:
// the filtered image component, a plain ImageView.
package com.zenlafen.tasm.ui.image;

import android.content.Context;
import android.widget.ImageView;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public class UIFilterImage extends LynxUI<ImageView> {
    public UIFilterImage(LynxContext context) {
        super(context);
    }

    @Override
    protected ImageView createView(Context context) {
        // No image source or filter is ever set, so this ImageView stays empty, unlike the Lynx
        // filter image.
        return new ImageView(context);
    }
}
