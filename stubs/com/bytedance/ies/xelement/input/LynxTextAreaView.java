// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// the text area component, a plain EditText.
package com.bytedance.ies.xelement.input;

import android.content.Context;
import android.widget.EditText;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public class LynxTextAreaView extends LynxUI<EditText> {
    public LynxTextAreaView(LynxContext context) {
        super(context);
    }

    @Override
    protected EditText createView(Context context) {
        return new EditText(context);
    }
}
