/*
 * Opens a URI through the router service registered under "campaign", attaching a Lynx convert
 * hook and any bundle from the caller, then reports success and elapsed time to the SDK monitor.
 * Before the service manager is initialized it only starts async init and returns false.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.bytedance.ies.bullet.service.base.IRouterService;
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter;
import com.bytedance.ies.bullet.service.base.router.config.RouterOpenConfig;
import com.ss.android.ugc.aweme.flowersdk.bullet.api.BulletRouterConfigs;
import com.ss.android.ugc.aweme.flowersdk.bullet.manager.CampaignServiceManager;
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger;
import com.ss.android.ugc.aweme.flowersdk.bullet.util.CampaignUrlBuilder;
import com.ss.android.ugc.aweme.flowersdk.common.monitor.FlowerSDKMonitor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CampaignRouter implements BulletRouterConfigs {
	@Override
	public boolean open(Context context, Uri uri, RouterConfig config) {
		if(!CampaignServiceManager.INSTANCE.isInitialized()){
			FlowerLogger.logWarn("CampaignRouterService", "open before init");
			// The open is not retried after init; the caller gets false and must open again.
			CampaignServiceManager.INSTANCE.asyncInit(null);
			return false;
		}
		// Elapsed realtime is monotonic, so the measured cost is unaffected by wall-clock changes.
		long startTime = SystemClock.elapsedRealtime();
		RouterOpenConfig newOpenConfig = new RouterOpenConfig();
		List hookList = new ArrayList<>();
		hookList.add(CampaignUrlBuilder.INSTANCE.createLynxConvertHook());
		newOpenConfig.setHooks(hookList);
		Bundle bundle;
		// A null config or bundle leaves the open config without a bundle; the hook is added
		// either way.
		if(null!=config){
			bundle = config.getBundle();
			if(null!=bundle) {
				newOpenConfig.setBundle(bundle);
			}
		}


		IRouterService r = ServiceCenter.instance().get("campaign", IRouterService.class);
		if (r == null) {
			FlowerLogger.logWarn("CampaignRouterService", "IRouterService open but service is null");
			// A missing service is reported as a failure with zero cost.
			reportOpenStatus(false, uri.toString(), true, 0);
			return false;
		}
		boolean isSuccess = r.open(context, uri, newOpenConfig);
		FlowerLogger.logWarn("CampaignRouterService", "IRouterService open status ", isSuccess?"true":"false");
		long cost = SystemClock.elapsedRealtime()-startTime;
		reportOpenStatus(isSuccess, uri.toString(), true, cost);
		return isSuccess;
	}

	private void reportOpenStatus(boolean status,String url,boolean isSync,long cost){
		try {
			JSONObject category = new JSONObject();
			category.put("status",status?1:0);
			category.put("uri",url);
			// Both calls in open pass true, so isOpen is always 1.
			category.put("isOpen",isSync?1:0);
			JSONObject metric = new JSONObject();
			metric.put("cost", cost);
			FlowerSDKMonitor.INSTANCE.monitorEvent("flower_sdk_bullet_router", category,metric,new JSONObject());
		} catch (Throwable e) {
			FlowerLogger.logError("CampaignRouterService", e, "reportInitStatus error");
		}

	}
}
