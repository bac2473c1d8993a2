// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// the scroll container, a plain ScrollView.
package com.bytedance.ies.xelement;

import android.content.Context;
import android.widget.ScrollView;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public class LynxScrollView extends LynxUI<ScrollView> {
    public LynxScrollView(LynxContext context) {
        super(context);
    }

    @Override
    protected ScrollView createView(Context context) {
        return new ScrollView(context);
    }
}
