// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// the alpha-channel video component, a plain FrameLayout that plays nothing.
package com.bytedance.ies.xelement.alphavideo;

import android.content.Context;
import android.widget.FrameLayout;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public class LynxAlphaVideo extends LynxUI<FrameLayout> {
    private final String bizTag;

    public LynxAlphaVideo(LynxContext context, String bizTag) {
        super(context);
        this.bizTag = bizTag;
    }

    @Override
    protected FrameLayout createView(Context context) {
        return new FrameLayout(context);
    }
}
