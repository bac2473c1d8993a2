// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// the text component, a plain TextView.
package com.bytedance.ies.xelement.text.text;

import android.content.Context;
import android.widget.TextView;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public class LynxTextUI extends LynxUI<TextView> {
    public LynxTextUI(LynxContext context) {
        super(context);
    }

    @Override
    protected TextView createView(Context context) {
        return new TextView(context);
    }
}
