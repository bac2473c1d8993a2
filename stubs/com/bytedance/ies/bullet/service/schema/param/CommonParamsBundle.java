// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the title bar params of a schema: title, colors and style.
package com.bytedance.ies.bullet.service.schema.param;

import android.graphics.Color;
import android.net.Uri;

import com.bytedance.ies.bullet.service.schema.param.core.Param;
import com.bytedance.ies.bullet.service.schema.param.core.UIColor;

public class CommonParamsBundle {
    private final Param<String> title = new Param<>();
    private final Param<UIColor> topBarColor = new Param<>();
    private final Param<UIColor> navBarColor = new Param<>();
    private final Param<UIColor> titleTextColor = new Param<>();
    private final Param<Integer> titleBarStyle = new Param<>();

    public CommonParamsBundle() {
    }

    /** Reads title, top_bar_color, nav_bar_color, title_color and title_bar_style from the query. */
    public CommonParamsBundle(Uri uri) {
        if (uri == null || !uri.isHierarchical()) {
            return;
        }
        title.setValue(uri.getQueryParameter("title"));
        topBarColor.setValue(color(uri.getQueryParameter("top_bar_color")));
        navBarColor.setValue(color(uri.getQueryParameter("nav_bar_color")));
        titleTextColor.setValue(color(uri.getQueryParameter("title_color")));
        String style = uri.getQueryParameter("title_bar_style");
        if (style != null) {
            try {
                titleBarStyle.setValue(Integer.parseInt(style));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    private static UIColor color(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new UIColor(Color.parseColor(text.startsWith("#") ? text : "#" + text));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public Param<String> getTitle() {
        return title;
    }

    public Param<UIColor> getTopBarColor() {
        return topBarColor;
    }

    public Param<UIColor> getNavBarColor() {
        return navBarColor;
    }

    public Param<UIColor> getTitleTextColor() {
        return titleTextColor;
    }

    public Param<Integer> getTitleBarStyle() {
        return titleBarStyle;
    }
}
