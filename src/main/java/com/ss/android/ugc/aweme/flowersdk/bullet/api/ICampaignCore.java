/*
 * Core contract: initialize now or lazily with a context and host dependencies, query init status,
 * get the router, set a logger.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.api;

import android.content.Context;

public interface ICampaignCore extends ICampaignAbility {

    void init(Context context, CampaignDepend depend);

    void lazyInit(Context context, CampaignDepend depend);

    boolean getInitStatus();

    CampaignRouter getRouter();

    void setLogger(BulletLogger logger);

}
