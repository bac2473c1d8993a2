// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a loading view a container shows and hides.
package com.bytedance.ies.bullet.service.base;

import android.view.View;

public interface ILoadingView {
    View getView();

    void show();

    void hide();
}
