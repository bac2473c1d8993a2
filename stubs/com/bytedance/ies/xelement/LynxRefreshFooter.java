// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// the refresh footer, a plain FrameLayout.
package com.bytedance.ies.xelement;

import android.content.Context;
import android.widget.FrameLayout;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public class LynxRefreshFooter extends LynxUI<FrameLayout> {
    public LynxRefreshFooter(LynxContext context) {
        super(context);
    }

    @Override
    protected FrameLayout createView(Context context) {
        return new FrameLayout(context);
    }
}
