// Stand-in for the Lynx renderer (com.zenlafen, a renamed Lynx), which no registry serves:
// a UI component backed by a plain Android view, created on first use.
package com.zenlafen.tasm.behavior.ui;

import android.content.Context;
import android.view.View;

import com.zenlafen.tasm.behavior.LynxContext;

public abstract class LynxUI<T extends View> {
    private final LynxContext lynxContext;
    private T view;

    public LynxUI(LynxContext context) {
        this.lynxContext = context;
    }

    protected abstract T createView(Context context);

    public LynxContext getLynxContext() {
        return lynxContext;
    }

    public T getView() {
        if (view == null) {
            view = createView(lynxContext);
        }
        return view;
    }
}
