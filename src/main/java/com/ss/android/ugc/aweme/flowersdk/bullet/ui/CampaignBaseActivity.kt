/*
 * Base container activity for campaign pages. It takes the Bullet bid from CampaignServiceManager
 * and reports a page-show monitor event on creation. Incoming uris are rewritten through
 * SchemaUriConverter before the Bullet container loads them. Once the page opens, it can close
 * other stacked pages that show the same content. That close step runs from onOpen, and only when
 * the launching intent carries a true __x_single_view extra. It then walks StackManager's activity
 * list and closes each other entry whose bid, channel and bundle all match this page.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.ui

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.IRouterAbilityProvider
import com.bytedance.ies.bullet.service.base.router.config.StackManager
import com.bytedance.ies.bullet.ui.common.AbsBulletContainerActivity
import com.ss.android.ugc.aweme.flowersdk.bullet.manager.CampaignServiceManager
import com.ss.android.ugc.aweme.flowersdk.bullet.schema.SchemaUriConverter
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.common.monitor.FlowerSDKMonitor
import org.json.JSONObject

abstract class CampaignBaseActivity : AbsBulletContainerActivity() {
  companion object {
    private const val TAG = "AbsCampaignActivity"
    private const val DEFAULT_BID = "default_bid"
  }

  /**
   * When the manager has no bid, DEFAULT_BID is used, and closeSamePage then compares stacked
   * pages against that constant.
   */
  override fun getBid() = CampaignServiceManager.INSTANCE.bulletBid ?: DEFAULT_BID

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val params = JSONObject()
    // If building params fails, the error is logged and the monitor event is still sent with
    // whatever params holds.
    try {
      params.put("scene", "page")
    } catch (tr: Throwable) {
      FlowerLogger.exception(TAG, tr, "report campaign_page_show error")
    }
    FlowerSDKMonitor.monitorEvent("flower_sdk_page_show", params)
    FlowerLogger.debug(TAG, "report campaign_page_show")
  }

  @Suppress("RedundantNullableReturnType")
  override fun loadUri(
    targetUri: Uri,
    factory: ContextProviderFactory?,
    defaultBundle: Bundle?
  ) {
    // A null result from the converter means the original targetUri is loaded unchanged.
    val uri=SchemaUriConverter.toSchemaUri(targetUri)
    super.loadUri(uri ?: targetUri, factory, defaultBundle)
  }

  override fun onOpen() {
    super.onOpen()

    closeSameView(channel, bundle, this)
  }

  private fun closeSameView(
    curChannel: String?,
    curBundle: String?,
    provider: IRouterAbilityProvider,
  ) {
    if (!shouldCloseSameView(intent?.extras)) return

    FlowerLogger.debug(TAG, "closeSameView, curChannel:$curChannel, curBundle:$curBundle")
    // A null or empty channel or bundle on this page means no stacked page is checked or closed.
    if (!curChannel.isNullOrEmpty() && !curBundle.isNullOrEmpty()) {
      FlowerLogger.debug(
        TAG, "closeSameView, result:${closeSamePage(curChannel, curBundle, provider)}"
      )
    }
  }

  /**
   * 传入__x_single_view为true才去关闭同channel和bundle的页面
   */
  private fun shouldCloseSameView(
    bundle: Bundle?
  ): Boolean {
    val r = bundle?.getBoolean("__x_single_view", false)
    FlowerLogger.debug(TAG, "shouldCloseSameView, result:${r}")
    // Missing extras give null here, which is treated as false.
    return r == true
  }

  private fun closeSamePage(
    channel: String?,
    bundle: String?,
    lastActivity: IRouterAbilityProvider,
  ): Boolean {
    var result = false
    for (activity in StackManager.getInstance().activityList) {
      val bid = activity.bid
      val pageChannel = activity.channel
      val pageBundle = activity.bundle
      FlowerLogger.debug(TAG, "closeSamePage, channel:$pageChannel, bundle:$pageBundle, bid:$bid")
      // This activity itself is skipped. For example, with bid default_bid, channel a and bundle
      // b, every other stacked page reporting exactly those three values is closed, not just the
      // first match.
      if (activity != lastActivity && bid == getBid() && pageChannel == channel && pageBundle == bundle) {
        FlowerLogger.debug(TAG, "closeSamePage start")
        activity.close()
        result = true
      }
    }
    return result
  }
}
