// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// the audio component, a plain invisible-content View that plays nothing.
package com.bytedance.ies.xelement.audiott;

import android.content.Context;
import android.view.View;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public class LynxAudioTTView extends LynxUI<View> {
    public LynxAudioTTView(LynxContext context) {
        super(context);
    }

    @Override
    protected View createView(Context context) {
        return new View(context);
    }
}
