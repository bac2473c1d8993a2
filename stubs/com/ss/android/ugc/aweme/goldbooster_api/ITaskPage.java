// Stand-in for the host app's task page (com.ss.android.ugc.aweme.goldbooster_api): the loading and error views the task page lends to containers.
package com.ss.android.ugc.aweme.goldbooster_api;

import android.content.Context;

public interface ITaskPage {

    /** Null when the task page has no error view of its own. */
    com.bytedance.ies.bullet.service.base.IErrorView getErrorView(Context context);

    /** Null when the task page has no loading view of its own. */
    com.bytedance.ies.bullet.service.base.ILoadingView getLoadingView(Context context);
}
