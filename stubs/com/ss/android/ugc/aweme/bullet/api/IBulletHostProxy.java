// Stand-in for the host app's Bullet host proxy (com.ss.android.ugc.aweme.bullet.api), which no registry serves: the host's A/B values for a page.
package com.ss.android.ugc.aweme.bullet.api;

import org.json.JSONObject;

public interface IBulletHostProxy {
    /** The A/B values that apply to the schema; null when there are none. */
    JSONObject getAllABValues(String schema);
}
