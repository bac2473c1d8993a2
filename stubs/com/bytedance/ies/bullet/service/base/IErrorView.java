// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: an error view, built with the close and reload actions it offers.
package com.bytedance.ies.bullet.service.base;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface IErrorView {
    View getView(Function0<Unit> doClose, Function0<Unit> doReLoad);

    void show();

    void hide();
}
