// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// the touch-blocking container, a plain FrameLayout.
package com.bytedance.ies.xelement.blockevent;

import android.content.Context;
import android.widget.FrameLayout;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public class LynxBlockTouchView extends LynxUI<FrameLayout> {
    public LynxBlockTouchView(LynxContext context) {
        super(context);
    }

    @Override
    protected FrameLayout createView(Context context) {
        return new FrameLayout(context);
    }
}
