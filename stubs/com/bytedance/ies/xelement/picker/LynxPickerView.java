// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// the picker, a plain TextView labelled from its LocalizeAdapter ("confirm").
package com.bytedance.ies.xelement.picker;

import android.content.Context;
import android.widget.TextView;

import com.bytedance.ies.xelement.localize.LocalizeAdapter;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

import java.util.Map;

public class LynxPickerView extends LynxUI<TextView> {
    private final LocalizeAdapter localizeAdapter;

    public LynxPickerView(LynxContext context, LocalizeAdapter localizeAdapter) {
        super(context);
        this.localizeAdapter = localizeAdapter;
    }

    @Override
    protected TextView createView(Context context) {
        TextView view = new TextView(context);
        Map<String, String> labels = localizeAdapter == null ? null : localizeAdapter.localize();
        if (labels != null && labels.get("confirm") != null) {
            view.setText(labels.get("confirm"));
        }
        return view;
    }
}
