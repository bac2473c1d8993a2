// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// the overlay component, a plain FrameLayout.
package com.bytedance.ies.xelement.overlay;

import android.content.Context;
import android.widget.FrameLayout;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public class LynxOverlayViewProxy extends LynxUI<FrameLayout> {
    public LynxOverlayViewProxy(LynxContext context) {
        super(context);
    }

    @Override
    protected FrameLayout createView(Context context) {
        return new FrameLayout(context);
    }
}
