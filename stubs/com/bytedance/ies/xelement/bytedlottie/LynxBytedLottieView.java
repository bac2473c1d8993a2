// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// a Lottie component, a plain LottieAnimationView; keeps the resource loader it is given.
package com.bytedance.ies.xelement.bytedlottie;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.ies.xelement.api.IXResourceLoader;
import com.bytedance.ies.xelement.api.XResourceLoadInfo;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public class LynxBytedLottieView extends LynxUI<LottieAnimationView> {
    private IXResourceLoader<XResourceLoadInfo> resourceLoader;

    public LynxBytedLottieView(LynxContext context) {
        super(context);
    }

    public void setResourceLoader(IXResourceLoader<XResourceLoadInfo> resourceLoader) {
        this.resourceLoader = resourceLoader;
    }

    @Override
    protected LottieAnimationView createView(Context context) {
        return new LottieAnimationView(context);
    }
}
