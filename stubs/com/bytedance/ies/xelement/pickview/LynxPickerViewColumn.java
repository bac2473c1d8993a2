// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// a picker column, a plain TextView labelled from its LocalizeAdapter ("wheel_text_bound_text").
package com.bytedance.ies.xelement.pickview;

import android.content.Context;
import android.widget.TextView;

import com.bytedance.ies.xelement.localize.LocalizeAdapter;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

import java.util.Map;

public class LynxPickerViewColumn extends LynxUI<TextView> {
    private final LocalizeAdapter localizeAdapter;

    public LynxPickerViewColumn(LynxContext context, LocalizeAdapter localizeAdapter) {
        super(context);
        this.localizeAdapter = localizeAdapter;
    }

    @Override
    protected TextView createView(Context context) {
        TextView view = new TextView(context);
        Map<String, String> labels = localizeAdapter == null ? null : localizeAdapter.localize();
        if (labels != null && labels.get("wheel_text_bound_text") != null) {
            view.setText(labels.get("wheel_text_bound_text"));
        }
        return view;
    }
}
