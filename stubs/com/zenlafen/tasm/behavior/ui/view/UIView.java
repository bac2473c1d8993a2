// Stand-in for the Lynx renderer (com.zenlafen, a renamed Lynx), which no registry serves:
// the plain container component, a FrameLayout.
package com.zenlafen.tasm.behavior.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public class UIView extends LynxUI<FrameLayout> {
    public UIView(LynxContext context) {
        super(context);
    }

    @Override
    protected FrameLayout createView(Context context) {
        return new FrameLayout(context);
    }
}
