// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a plain FrameLayout container card that holds (or has dropped) its kit view.
package com.bytedance.ies.bullet.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bytedance.ies.bullet.core.container.IBulletContainer;

public abstract class BulletCardView extends FrameLayout implements IBulletContainer {
    private volatile boolean kitViewPresent;

    public BulletCardView(Context context) {
        super(context);
    }

    public BulletCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BulletCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean hasKitView() {
        return kitViewPresent;
    }

    protected void setKitViewPresent(boolean present) {
        kitViewPresent = present;
    }

    /** Drops the rendered page; a reload brings it back. */
    public void removeKitView() {
        kitViewPresent = false;
    }
}
