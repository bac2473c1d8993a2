// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// a swiper page, a plain FrameLayout.
package com.bytedance.ies.xelement.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public class LynxSwiperItemView extends LynxUI<FrameLayout> {
    public LynxSwiperItemView(LynxContext context) {
        super(context);
    }

    @Override
    protected FrameLayout createView(Context context) {
        return new FrameLayout(context);
    }
}
