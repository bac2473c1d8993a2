// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: the title bar a container page shows, and the provider that builds it.
package com.bytedance.ies.bullet.ui.common;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ies.bullet.service.schema.param.CommonParamsBundle;

public interface IBulletViewProvider {
    interface IBulletTitleBar {
        View getTitleBarRoot();

        ImageView getBackView();

        TextView getTitleView();

        void setDefaultTitle(CharSequence defaultTitle);

        void setTitleBarBackgroundColor(int color);
    }

    interface IBulletTitleBarProvider {
        View initWithParams(Context context, Uri uri, CommonParamsBundle params);

        /** A ready-made title bar, or null to let the provider build its own. */
        default IBulletTitleBar provideTitleBar() {
            return null;
        }

        void setCloseAllListener(View.OnClickListener click);

        void setRefreshListener(View.OnClickListener click);

        void setDefaultTitle(CharSequence defaultTitle);

        void setBackListener(View.OnClickListener click);
    }
}
