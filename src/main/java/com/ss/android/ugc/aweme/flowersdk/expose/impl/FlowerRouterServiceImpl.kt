/*
 * Routes campaign schemas to an in-app container, either synchronously through openInternal or
 * asynchronously through openAsync and openAsyncInner, and reports each outcome as a numbered
 * status under the flower_sdk_router_open monitor event. Both paths follow the same order. They
 * first adjust the schema for link tracking and the offline conversion list, then require
 * CampaignServiceManager to be initialized, then resolve the real URI with SchemaHelper. A valid
 * CampaignUri goes to the CampaignCoreService router, and an invalid one falls back to the host
 * AnalyticsTracker. The async path additionally shares a timeout budget between initialization and
 * resolution, and can reject duplicate in-flight schemas through pendingSchemas. Activity ids
 * recorded in activityIds back isOpened.
 */
package com.ss.android.ugc.aweme.flowersdk.expose.impl

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.widget.Toast
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.bytedance.ies.xelement.isNotNullOrEmpty
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.bullet.CampaignCoreService
import com.ss.android.ugc.aweme.flowersdk.bullet.api.CampaignCallback
import com.ss.android.ugc.aweme.flowersdk.bullet.api.CampaignRouter
import com.ss.android.ugc.aweme.flowersdk.bullet.manager.CampaignServiceManager
import com.ss.android.ugc.aweme.flowersdk.bullet.router.CampaignUri
import com.ss.android.ugc.aweme.flowersdk.bullet.router.CampaignUri.WindowType
import com.ss.android.ugc.aweme.flowersdk.bullet.router.getQueryParameterSafely
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.common.monitor.FlowerSDKMonitor
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerRouterService
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerRouterService.OpenResultCode
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerRouterService.PageType
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerRouterService.UriResolver
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.SchemaHelper
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.ActivityProvider
import com.ss.android.ugc.aweme.flowersdk.host.api.AnalyticsTracker
import com.ss.android.ugc.aweme.flowersdk.host.api.Logger2
import com.ss.android.ugc.aweme.flowersdk.util.FlowerSchemaHelper
import com.ss.android.ugc.aweme.flowersdk.util.MainThreadUtils
import com.ss.android.ugc.campaign.log.UGAllLinksManager
import org.json.JSONObject
import kotlin.math.max

internal class FlowerRouterServiceImpl : IFlowerRouterService {

  companion object {
    private const val TAG = "FlowerRouterService"
  }

  /**
   * Resolved once on first use. Kotlin's lazy caches a null result too, so if the host has no
   * Logger2 at that moment, every later log call through getLogger is skipped.
   */
  private val logger by lazy {
    HostServiceCenter.getService(Logger2::class.java)
  }

  /**
   * 记录已打开过的Activity id, 供 isOpened 查询.
   */
  private val activityIds = HashSet<String>()
  // 正在异步打开的schema, 用于防抖
  private val pendingSchemas = ArrayList<String>(4)

  /**
   * Delegates with flag false, so the answer is the same as canOpen.
   */
  override fun isSchemaAllowed(schema: String) = canOpen(schema, false)

  /**
   * The result comes from SchemaHelper.isFlowerSchema alone; flag does not change it.
   */
  override fun canOpen(schema: String, flag: Boolean) = SchemaHelper.isFlowerSchema(schema)

  /**
   * Resolves the real schema first, so an unresolvable schema yields null before any window type
   * is read. Window types other than PAGE and POPUP are logged and also yield null. parsePageType
   * uses the same mapping without the resolution and logging.
   */
  override fun getPageType(schema: String): PageType? {
    val dealSchema = SchemaHelper.getRealSchema(schema) ?: return null
    val campaignUri = CampaignUri(dealSchema)
    return when (campaignUri.windowType) {
      WindowType.PAGE -> PageType.FULL
      WindowType.POPUP -> PageType.POPUP
      else -> {
        getLogger()?.warn(TAG, "parsePageType. illegal schema=$dealSchema")
        null
      }
    }
  }

  override fun isPopup(schema: String) = openWithContext(schema, null)

  override fun open(schema: String) = openWithContext(schema, null)

  /**
   * Always shows error tips, because it passes true to openInternal.
   */
  fun openWithContext(schema: String, context: Context?): Boolean {
    return openInternal(schema, context, true)
  }

  /**
   * Synchronous open that returns true only when the router opens the URI or the host downgrade is
   * accepted. Every exit reports one status with async 0: 7 core not initialized, 4 no context, 5
   * unresolvable schema, 0 or 3 router success or failure, 6 downgrade accepted, 2 downgrade
   * refused.
   */
  fun openInternal(schema: String, context: Context?, showErrorTips: Boolean): Boolean {
    //link采集
    var schemaTemp = UGAllLinksManager.try2InitTimeline(schema)
    // The offline-list check and the conversion both read the original schema, so a match replaces
    // the value returned by try2InitTimeline.
    val isMatchFlowerOffline = FlowerSchemaHelper.isInChangeContainerList(schema)
    if (isMatchFlowerOffline) {
      schemaTemp = FlowerSchemaHelper.convertToUgSchema(schema)
      FlowerLogger.info(TAG, "match flower offline, convert to ug schema ${schemaTemp}")
    }
    // When the core is not ready, this call fails at once but starts an async init with no
    // callback, so a later open may find the core initialized.
    if (!CampaignServiceManager.INSTANCE.isInitialized()) {
      val msg = "open failed. bullet core is not ready. schema=$schemaTemp"
      getLogger()?.warn(TAG, msg)
      UGAllLinksManager.reportError(schemaTemp, "method=open,error=${msg}")
      // 记录监控
      FlowerSDKMonitor.monitorEvent2("flower_sdk_router_open", JSONObject().apply {
        put("status", 7)
        put("async", 0)
      })
      // 异步Init一次.
      CampaignServiceManager.INSTANCE.asyncInit(null)
      return false
    }
    // 启动
    UGAllLinksManager.injectMetrics(schemaTemp, "plugin_load_duration", 0)
    // An explicit context wins; otherwise the host's current activity is used, then the SDK
    // context.
    val ctx = context ?: getContext()
    if (ctx != null) {
      val startTime = System.currentTimeMillis()
      // The URI is null when the schema cannot be resolved; errorTips may then carry a user-facing
      // message.
      val parseRet = SchemaHelper.getRealSchemaResult(schemaTemp)
      FlowerLogger.info(
        TAG, "router open. ctx:${ctx}, showTip:$showErrorTips, schema:${schemaTemp}, realSchema:${parseRet.uri}"
      )
      val realUri = parseRet.uri
      return if (realUri != null) {
        UGAllLinksManager.injectMetrics(
          realUri.toString(), "router_parse_duration",
          System.currentTimeMillis() - startTime
        )
        // 路由解析后的原始schema, 校验是否合法
        val campaignUri = CampaignUri(realUri)
        // Unlike openAsyncInner, this path passes no route config and records no activity id, so
        // isOpened does not see sync opens.
        if (campaignUri.isValid()) {
          val success = CampaignCoreService.INSTANCE.getRouter().openSchema(ctx, realUri, null)

          FlowerSDKMonitor.monitorEvent2("flower_sdk_router_open", JSONObject().apply {
            put("status", if (success) 0 else 3)
            put("async", 0)
            put("schema", realUri)
          })
          success
        } else {
          // schema不合法, 尝试进行宿主路由
          val isDeepLink = realUri.getQueryParameterSafely("is_android_deep_link") == "1"
          // Deep-link mode is on only when the query parameter equals exactly "1".
          if (downgradeByHostRouter(realUri.toString(), isDeepLink)) {
            getLogger()?.error(TAG, "open. illegal schema but downgrade success, schema:${schemaTemp}")
            FlowerSDKMonitor.monitorEvent2("flower_sdk_router_open", JSONObject().apply {
              put("status", 6)
              put("async", 0)
              put("schema", realUri)
            })
            true
          } else {
            // schema不合格, 降级也不合格
            val msg = "open. illegal schema and downgrade fail, schema:${schemaTemp}"
            getLogger()?.warn(TAG, msg)
            UGAllLinksManager.reportError(schemaTemp, msg)
            FlowerSDKMonitor.monitorEvent2("flower_sdk_router_open", JSONObject().apply {
              put("status", 2)
              put("async", 0)
              put("schema", realUri)
            })
            false
          }
        }
      } else {
        // The toast is built inside MainThreadUtils.post and is shown only when tips are requested
        // and the message is non-empty.
        if (showErrorTips && isNotNullOrEmpty(parseRet.errorTips)) {
          MainThreadUtils.post {
            Toast.makeText(ctx, parseRet.errorTips, Toast.LENGTH_SHORT).show()
          }
        }
        val message = "open failed. getRealSchema return null."
        getLogger()?.warn(TAG, message)
        UGAllLinksManager.reportError(schemaTemp, message)
        // 记录监控
        FlowerSDKMonitor.monitorEvent2("flower_sdk_router_open", JSONObject().apply {
          put("status", 5)
          put("async", 0)
        })
        false
      }
    } else {
      // Reached when neither the caller, the ActivityProvider nor FlowerSdk supplies a context.
      val message = "method=open,error=monitor status context is null"
      UGAllLinksManager.reportError(schemaTemp, message)
      // 未设置host context监控
      FlowerSDKMonitor.monitorEvent2("flower_sdk_router_open", JSONObject().apply {
        put("status", 4)
        put("async", 0)
      })
      return false
    }
  }

  /**
   * Same as the full overload with a null context, which then reaches only the host downgrade.
   */
  override fun openAsync(
      schema: String, showErrorTips: Boolean, antiShake: Boolean, timeoutMills: Int,
      interceptor: UriResolver?, routerConfig: CampaignRouter.RouteResult?,
      callback: (OpenResultCode) -> Unit
  ) {
    openAsync(schema, showErrorTips, antiShake, timeoutMills, interceptor, routerConfig, null, callback)
  }

  /**
   * timeoutMills is one budget that covers both core initialization and schema resolution.
   * callback receives exactly one OpenResultCode on every path shown.
   */
  override fun openAsync(
      schema: String, showErrorTips: Boolean, antiShake: Boolean, timeoutMills: Int,
      interceptor: UriResolver?, routerConfig: CampaignRouter.RouteResult?,
      context: Context?, callback: (OpenResultCode) -> Unit
  ) {
    //link采集
    var schemaTemp = UGAllLinksManager.try2InitTimeline(schema)
    // For a matched offline schema, the converted URI counts as a popup when its first path
    // segment is webview_popup or lynxview_popup. Example: a path "/lynxview_popup/x" gives a
    // popup. Only popups go through the interceptor with PageType.POPUP, and a null interceptor or
    // a null result keeps the converted URI. If an exception is thrown, schemaTemp keeps the value
    // from try2InitTimeline.
    val isMatchFlowerOffline = FlowerSchemaHelper.isInChangeContainerList(schema)
    if (isMatchFlowerOffline) {
      try {
        val uriOfflineConvert = Uri.parse(FlowerSchemaHelper.convertToUgSchema(schema))
        if (uriOfflineConvert != null) {
          val isPopup = uriOfflineConvert.getPathSegments()?.firstOrNull() == "webview_popup" || uriOfflineConvert.getPathSegments()?.firstOrNull() == "lynxview_popup"
          schemaTemp = if (!isPopup) uriOfflineConvert.toString() else interceptor?.resolve(uriOfflineConvert, PageType.POPUP)?.toString() ?: uriOfflineConvert.toString()
        }
        FlowerLogger.info(TAG, "match flower offline, convert to ug schema $schemaTemp")
      }catch (e: Exception){
        FlowerLogger.error(TAG, "exception when decorateUri $e")
      }

    }
    // 如果已经初始化了，直接进入打开流程.否则要进行初始化
    if (CampaignServiceManager.INSTANCE.isInitialized()) {
      // Records a load duration of 0 because the core is already loaded.
      UGAllLinksManager.injectMetrics(schemaTemp, "plugin_load_duration", 0)
      openAsyncInner(schemaTemp, showErrorTips, antiShake, timeoutMills, interceptor, routerConfig, callback, context)
    } else {
      val startTime = SystemClock.elapsedRealtime()
      getLogger()?.warn(TAG, "openAsync, init bullet core START")
      // Opening waits for init; both outcomes report a status with async 1 and a cost, then call
      // back FAIL or continue to openAsyncInner.
      CampaignServiceManager.INSTANCE.asyncInit(object : CampaignCallback {
        override fun onSuccess(resp: MutableMap<String, String>?) {
          val costTime = SystemClock.elapsedRealtime() - startTime
          // Example: timeoutMills 1000 and an init cost of 1000 gives 0 left, so the open fails
          // with status 8. A cost of 900 leaves 100, which is raised to 200 before resolution
          // starts.
          val timeRemained = timeoutMills - costTime
          if (timeRemained <= 0) {
            val message =
                "openAsync, init bullet core TIMEOUT. costMills=$costTime, timeoutMills=$timeoutMills"
            getLogger()?.warn(TAG, message)
            UGAllLinksManager.reportError(schemaTemp, message)
            // 记录监控
            FlowerSDKMonitor.monitorEvent2("flower_sdk_router_open", JSONObject().apply {
              put("status", 8)
              put("async", 1)
            }, JSONObject().apply { put("cost", costTime) })
            // 回调
            callback.invoke(OpenResultCode.FAIL)
            return
          } else {
            // 纯粹是为埋点所做的工作
            UGAllLinksManager.injectMetrics(schemaTemp, "plugin_load_duration",
              SystemClock.elapsedRealtime() - startTime)
            // 剩余时间至少200ms.
            val timeRemainedSafe = max(timeRemained, 200L).toInt()
            getLogger()?.info(
                TAG, "openAsync, init bullet core SUCCESS. openAsyncInner timeRemained=${timeRemainedSafe}"
            )
            // 传入剩余时间
            openAsyncInner(schemaTemp, showErrorTips, antiShake, timeRemainedSafe, interceptor, routerConfig, callback,
                context)
          }
        }

        override fun onError(
            status: String, message: String, resp: MutableMap<String, String>?
        ) {
          // Init failure always ends in FAIL with status 9; the status and message passed in are
          // not reported, because the local message replaces the parameter inside this block.
          val costTime = SystemClock.elapsedRealtime() - startTime
          val message =
              "openAsync, init bullet core FAIL. costMills=$costTime, timeoutMills=$timeoutMills"
          getLogger()?.warn(TAG, message)
          UGAllLinksManager.reportError(schemaTemp, message)
          // 记录监控
          FlowerSDKMonitor.monitorEvent2("flower_sdk_router_open", JSONObject().apply {
            put("status", 9)
            put("async", 1)
          }, JSONObject().apply { put("cost", costTime) })
          // 回调
          callback.invoke(OpenResultCode.FAIL)
        }
      })
    }
  }

  /**
   * Async core of the open. It applies optional de-duplication, resolves the schema within
   * timeoutMills, then opens, downgrades or fails, and finally releases the de-duplication entry.
   */
  private fun openAsyncInner(
      schema: String, showErrorTips: Boolean, antiShake: Boolean, timeoutMills: Int,
      interceptor: UriResolver?, routerConfig: CampaignRouter.RouteResult?,
      callback: (OpenResultCode) -> Unit, context: Context?
  ) {
    getLogger()?.error(TAG, "openAsync START")
    // The contains check and the add share one synchronized block, so two concurrent calls with an
    // equal schema string cannot both pass. The second gets REJECTED with status 1 and never
    // reaches the dequeue step.
    if (antiShake) {
      // 校验一下是否有重复的schema
      val reject = synchronized(pendingSchemas) {
        val reject = pendingSchemas.contains(schema)
        if (!reject) {
          getLogger()?.info(TAG, "openAsync schema  enqueue. schema=${schema}")
          pendingSchemas.add(schema)
        }
        reject
      }
      if (reject) {
        val message = "openAsync REJECTED. schema:${schema}"
        getLogger()?.warn(TAG, message)
        UGAllLinksManager.reportError(schema, message)
        callback.invoke(OpenResultCode.REJECTED)
        // 记录监控
        FlowerSDKMonitor.monitorEvent2("flower_sdk_router_open", JSONObject().apply {
          put("status", 1)
          put("async", 1)
        })
        return
      }
    }
    // Two clocks are kept: elapsedRealtime for monitor costs, and currentTimeMillis for the
    // link-tracking parse duration.
    val startTime = SystemClock.elapsedRealtime()
    // 开始启动这个异步任务.链接埋点
    val startParsingSchema = System.currentTimeMillis()
    SchemaHelper.getRealSchemaAsync(schema, timeoutMills) { parseResult ->
      val costTime = SystemClock.elapsedRealtime() - startTime
      // 解析完成后的schema
      val realUri = parseResult.uri
      if (realUri != null) {
        UGAllLinksManager.injectMetrics(
          realUri.toString(), "router_parse_duration",
          System.currentTimeMillis() - startParsingSchema
        )
        val campaignUri = CampaignUri(realUri)
        // The code choice is: valid URI gives SUCCESS or FAIL from the router, invalid URI gives
        // DOWNGRADE or ILLEGAL_SCHEMA from the host fallback.
        val code = if (campaignUri.isValid()) {
          // schema 合法
          val ctx = getContext()
          var success = false
          var monitorStatus: Int
          if (ctx != null) {
            // A null interceptor or an unknown page type falls back to the parsed URI.
            // parsePageType gives null for window types other than page or popup.
            val decoratedRouterUri =
                parsePageType(campaignUri)?.let { interceptor?.resolve(realUri, it) } ?: realUri
            // The router receives the interceptor-decorated URI, but the monitor event below
            // records the undecorated realUri.
            val uri = decoratedRouterUri

            // schema有效,记录activityId
            campaignUri.actId?.let {
              // The id is recorded before openSchema runs, so isOpened becomes true even when the
              // router then fails.
              activityIds.add(it)
            }
            success = CampaignCoreService.INSTANCE.getRouter().openSchema(ctx, uri, routerConfig)
            monitorStatus = if (success) 0 else 3
          } else {
            monitorStatus = 4
            val message = "method=openAsyncInner,error=monitor status context is null"
            UGAllLinksManager.reportError(schema, message)
          }

          getLogger()?.error(TAG, "openAsync. exec open. success=$success")
          // This cost spans from before resolution to after the router call. The other branches
          // use costTime, which is taken when the parse result arrives.
          val costTimeInnerCallbackMills = SystemClock.elapsedRealtime()
          FlowerSDKMonitor.monitorEvent2("flower_sdk_router_open", JSONObject().apply {
            put("status", monitorStatus)
            put("async", 1)
            put("schema", realUri.toString())
          }, JSONObject().apply { put("cost", costTimeInnerCallbackMills - startTime) })

          if (success) OpenResultCode.SUCCESS else OpenResultCode.FAIL
        } else { //考虑走降级
          val isDeepLink = realUri.getQueryParameterSafely("is_android_deep_link") == "1"
          // Unlike the sync path, the caller's context is forwarded to the host tracker.
          if (downgradeByHostRouter(realUri.toString(), isDeepLink, context)) {
            getLogger()?.warn(TAG, "openAsync. illegal schema but downgrade success, schema:${schema}")
            FlowerSDKMonitor.monitorEvent2("flower_sdk_router_open", JSONObject().apply {
              put("status", 6)
              put("async", 1)
              put("schema", realUri.toString())
            }, JSONObject().apply { put("cost", costTime) })
            OpenResultCode.DOWNGRADE
          } else {
            // 降级失败埋点
            val message = "openAsync. illegal schema and downgrade fail, schema:${schema}"
            getLogger()?.warn(TAG, message)
            UGAllLinksManager.reportError(schema, message)
            FlowerSDKMonitor.monitorEvent2("flower_sdk_router_open", JSONObject().apply {
              put("status", 2)
              put("async", 1)
              put("schema", realUri.toString())
            }, JSONObject().apply { put("cost", costTime) })
            OpenResultCode.ILLEGAL_SCHEMA
          }
        }
        // The callback runs before the pending entry is removed below, so a same-schema antiShake
        // open started from inside the callback is still rejected.
        callback.invoke(code)
      } else {
        // The toast uses the SDK context rather than the activity, because no resolved context
        // exists on this path.
        if (showErrorTips && isNotNullOrEmpty(parseResult.errorTips)) {
          MainThreadUtils.post {
            Toast.makeText(FlowerSdk.getContext(), parseResult.errorTips, Toast.LENGTH_SHORT)
                .show()
          }
        }
        val message = "openAsync END. getRealSchema return null."
        getLogger()?.warn(TAG, message)
        UGAllLinksManager.reportError(schema, message)
        // 记录监控
        FlowerSDKMonitor.monitorEvent2("flower_sdk_router_open", JSONObject().apply {
          put("status", 5)
          put("async", 1)
        }, JSONObject().apply { put("cost", costTime) })
        callback.invoke(OpenResultCode.FAIL)
      }
      // 移除本次打开schema的占用
      if (antiShake) {
        // remove deletes one occurrence by string equality; the logged flag shows whether an entry
        // was found.
        synchronized(pendingSchemas) {
          val removed = pendingSchemas.remove(schema)
          getLogger()?.info(TAG, "openAsync schema dequeue${removed}, schema=${schema}")
        }
      }
    }
  }

  /**
   * Records the id before creating the view, so isOpened turns true even when getBulletView
   * returns null. Returns null without recording when no context is available.
   */
  override fun getContainer(activityId: String): BulletContainerView? {
    val ctx = getContext()
    return if (ctx != null) {
      activityIds.add(activityId)
      CampaignCoreService.INSTANCE.getBulletView(
          ctx, "flower"
      ) as BulletContainerView?
    } else null
  }

  /**
   * True once an id has been added by getContainer or a valid async open; no code shown removes
   * ids.
   */
  override fun isOpened(activityId: String) = activityIds.contains(activityId)

  /**
   * Prefers the host's current activity so that opened pages attach to it, and falls back to the
   * SDK-level context, which may also be null.
   */
  private fun getContext(): Context? {
    val activityProvider = HostServiceCenter.getService(ActivityProvider::class.java)
    return activityProvider?.activity ?: with(FlowerSdk) {
      getContext()
    }
  }

  private fun parsePageType(campaignUri: CampaignUri): PageType? {
    return when (campaignUri.windowType) {
      WindowType.PAGE -> PageType.FULL
      WindowType.POPUP -> PageType.POPUP
      else -> null
    }
  }

  /**
   * The result is true whenever the host provides an AnalyticsTracker. The tracker call returns
   * nothing, so true means the schema was handed over, not that anything opened.
   */
  private fun downgradeByHostRouter(schema: String, isDeepLink: Boolean, context: Context? = null): Boolean {
    var result = false
    HostServiceCenter.getService(AnalyticsTracker::class.java)?.let {
      val searchParams = Bundle().apply { putBoolean("is_android_deep_link", isDeepLink) }
      it.track(schema, searchParams, context)
      result = true
    }
    getLogger()?.warn(TAG, "downgradeByHostRouter schema:$schema, success: $result")
    return result
  }

  @JvmName("findLogger")
  private fun getLogger(): Logger2? {
    return logger
  }
}
