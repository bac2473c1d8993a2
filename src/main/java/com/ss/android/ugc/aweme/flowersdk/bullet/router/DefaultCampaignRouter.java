/*
 * Connects the api-level CampaignRouter interface to the router's base open method. An optional
 * RouteResult becomes the router config passed to open.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.router;

import android.content.Context;
import android.net.Uri;

import com.ss.android.ugc.aweme.flowersdk.bullet.api.BulletRouterConfigs;

/**
 * The campaign router that CampaignCoreService hands out: opens the schema through the Bullet
 * router (see {@link CampaignRouter}), with the extras of the given route result as its bundle.
 */
public class DefaultCampaignRouter extends CampaignRouter
        implements com.ss.android.ugc.aweme.flowersdk.bullet.api.CampaignRouter {

    @Override
    public boolean openSchema(Context context, Uri uri, RouteResult reply) {
        BulletRouterConfigs.RouterConfig config = null;
        // With no reply, the config stays null and open gets no extras bundle. Otherwise the
        // reply's extras are wrapped as the config.
        if (reply != null) {
            config = new BulletRouterConfigs.RouterConfig(reply.getExtras());
        }
        return open(context, uri, config);
    }
}
