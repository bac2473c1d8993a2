// Stand-in for the host app's deep link service (com.ss.android.ugc.aweme.deeplink), which no registry serves: names the host activity that handles deep links.
package com.ss.android.ugc.aweme.deeplink;

import android.app.Activity;

public interface IDeepLinkService {
    Class<? extends Activity> DeepLinkHandlerActivity_class();
}
