// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// the nested scroll container, a plain NestedScrollView.
package com.bytedance.ies.xelement;

import android.content.Context;
import androidx.core.widget.NestedScrollView;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public class LynxNestedScrollView extends LynxUI<NestedScrollView> {
    public LynxNestedScrollView(LynxContext context) {
        super(context);
    }

    @Override
    protected NestedScrollView createView(Context context) {
        return new NestedScrollView(context);
    }
}
