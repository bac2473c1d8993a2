// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: what a close asks for.
package com.bytedance.ies.bullet.service.base.router.config;

import android.os.Bundle;

public class RouterCloseConfig {
    private Bundle animationBundle;

    public Bundle getAnimationBundle() {
        return animationBundle;
    }

    public void setAnimationBundle(Bundle animationBundle) {
        this.animationBundle = animationBundle;
    }
}
