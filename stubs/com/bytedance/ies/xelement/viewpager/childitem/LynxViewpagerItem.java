// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// a view pager page, a plain FrameLayout.
package com.bytedance.ies.xelement.viewpager.childitem;

import android.content.Context;
import android.widget.FrameLayout;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public class LynxViewpagerItem extends LynxUI<FrameLayout> {
    public LynxViewpagerItem(LynxContext context) {
        super(context);
    }

    @Override
    protected FrameLayout createView(Context context) {
        return new FrameLayout(context);
    }
}
