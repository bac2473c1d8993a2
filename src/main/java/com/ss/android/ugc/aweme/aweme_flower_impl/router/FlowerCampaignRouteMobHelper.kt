/*
 * Reports campaign routing and campaign-open results to ApmAgent.monitorEvent. The two route
 * methods log a debug line, then send act_id with a start or end route_status, and the end call
 * adds dst_scene and code. mobCampaignOpen sends status 1 or 0, with the schema as a dimension.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.router

import android.util.Log
import com.bytedance.apm.ApmAgent
import org.json.JSONObject
import java.util.Locale

object FlowerCampaignRouteMobHelper {
  /**
   * Used only for its lowercased name, so START is sent as "start" and END as "end".
   */
  private enum class RouteStatus {
    START, END
  }

  fun mobCampaignStartBackToDest(actID: String, schemaSource: String?) {
    Log.d(
      "CampaignRouteMobHelper",
      "mobCampaignStartBackToDest() called with: actID = $actID, schemaSource = $schemaSource"
    )
    val metricsObj = JSONObject()
    metricsObj.put(
      "route_status",
      RouteStatus.START.toString().lowercase(Locale.ROOT)
    )
    metricsObj.put("act_id", actID)

    val extra = JSONObject()
    // JSONObject.put with a null value removes the key, so a null schemaSource leaves extra empty.
    extra.put("schema_source", schemaSource)
    // Shares its event name with mobCampaignBackToDestination; "route_status" start or end tells
    // the two apart.
    ApmAgent.monitorEvent(
      "flower_integration_route_back_destination",
      metricsObj,
      JSONObject(),
      extra
    )
  }

  fun mobCampaignBackToDestination(actID: String, dstScene: String, code: Int, schemaSource: String?) {
    Log.d(
      "CampaignRouteMobHelper",
      "mobCampaignBackToDestination() called with: actID = $actID, dstScene = $dstScene, code = $code, schemaSource = $schemaSource"
    )
    val metricsObj = JSONObject()
    metricsObj.put("dst_scene", dstScene)
    metricsObj.put("code", code)
    metricsObj.put(
      "route_status",
      RouteStatus.END.toString().lowercase(Locale.ROOT)
    )
    metricsObj.put("act_id", actID)

    val extra = JSONObject()
    extra.put("schema_source", schemaSource)
    ApmAgent.monitorEvent(
      "flower_integration_route_back_destination",
      metricsObj,
      JSONObject(),
      extra
    )
  }

  fun mobCampaignOpen(schema: String, success: Boolean, errorDesc: String? = null) {
    val metrics = JSONObject().also {
      it.put("status", if (success) 1 else 0)
      // With the default null errorDesc, put drops error_desc, so success reports usually carry
      // only status.
      it.put("error_desc", errorDesc)
    }

    val dimension = JSONObject().also {
      it.put("schema", schema)
    }
    // The third argument is an empty JSONObject in every event sent here.
    ApmAgent.monitorEvent("ug_campaign_open_monitor", metrics, JSONObject(), dimension)
  }
}
