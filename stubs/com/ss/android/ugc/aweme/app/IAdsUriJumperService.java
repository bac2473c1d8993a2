// Stand-in for the host app's ads URI jumper (com.ss.android.ugc.aweme.app), which no registry serves: opens an sslocal:// URI inside the host.
package com.ss.android.ugc.aweme.app;

import android.content.Context;

public interface IAdsUriJumperService {
    boolean startAdsAppActivity(Context context, String url, String extra);
}
