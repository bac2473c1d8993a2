// Stand-in for the Lynx renderer (com.zenlafen, a renamed Lynx), which no registry serves:
// the context a Lynx page hands to its UI components; wraps a plain Android Context.
package com.zenlafen.tasm.behavior;

import android.content.Context;
import android.content.ContextWrapper;

public class LynxContext extends ContextWrapper {
    public LynxContext(Context base) {
        super(base);
    }

    /** The Android context this Lynx context wraps. */
    public Context getContext() {
        return getBaseContext();
    }
}
