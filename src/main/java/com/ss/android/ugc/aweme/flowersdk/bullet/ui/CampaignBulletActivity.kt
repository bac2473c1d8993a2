/*
 * Concrete campaign container built on CampaignBaseActivity. It finishes itself in onInitUI unless
 * FlowerSdk is initialized, applies an orientation policy, and derives actId from the
 * campaign_source_schema extra or from a new intent's decoded uri. The Bullet container callbacks
 * for load start, kit view creation, model success, load success and load failure log with the
 * current actId. Load start is also forwarded to the LuckyDog container lifecycle service, and the
 * success and failure callbacks update reloadStatus and loadFailed. Channel and bundle come from
 * the base class first and fall back to intent extras, which feed the base class's same-view
 * closing. onResume reloads the uri when the container has no kit view after a successful load.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.IKitViewService
import com.bytedance.ies.bullet.service.base.lynx.ILynxClientDelegate
import com.bytedance.ies.bullet.service.base.lynx.LynxError
import com.bytedance.ies.bullet.service.schema.SchemaModelUnion
import com.bytedance.ies.bullet.service.schema.model.BDXLynxKitModel
import com.bytedance.ies.bullet.ui.common.IBulletViewProvider.IBulletTitleBarProvider
import com.bytedance.ug.sdk.luckydog.base.container.ContainerLifeCycleManager
import com.bytedance.ug.sdk.luckydog.service.ILuckyDogContainerLifeCycleService
import com.bytedance.ug.sdk.service.UgServiceMgr
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.bullet.router.getActivityId
import com.ss.android.ugc.aweme.flowersdk.bullet.router.getDisableRotate
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.bullet.util.HostInfo
import java.net.URLDecoder
import java.util.concurrent.atomic.AtomicInteger

class CampaignBulletActivity : CampaignBaseActivity() {
  /**
   * Activity id parsed from the schema; it is empty when there is no schema or no id.
   */
  private var actId = ""
  private var resumed = false
  private var loadFailed = false
  /**
   * Holds ReLoadStatus ordinals, not the constructor argument. The load callbacks change it only
   * from RELOADING, through compareAndSet, so any other value is left as is.
   */
  private val reloadStatus = AtomicInteger(ReLoadStatus.NORMAL.ordinal)
  private var titleBarProvider: IBulletTitleBarProvider? = null
  private var sessionId: String? = null
  private var channel: String? = null
  var lynxClient: ILynxClientDelegate =
    object : ILynxClientDelegate.Base() {
      override fun onReceivedError(
        viewService: IKitViewService,
        error: LynxError?
      ) {
        super.onReceivedError(viewService, error)
        FlowerLogger.error(
          TAG + "_Bullet",
          "onReceivedError uri:${getActivityUri(this@CampaignBulletActivity)}",
          error?.msg
        )
      }
    }



  companion object {
    private const val TAG = "CampaignBulletActivity"

    private fun getActivityUri(flowerGameBulletActivity: CampaignBulletActivity): Uri? {
      return flowerGameBulletActivity.getCurrentUri()
    }
  }

  /**
   * The status argument is not stored. Code compares ordinals, which are 0 to 3 in the declared
   * order.
   */
  enum class ReLoadStatus(status: Int) {
    NORMAL(0),
    RELOADING(1),
    SUCCESS(2),
    FAIL(3)
  }

  override fun offerTitleBarProvider(): IBulletTitleBarProvider {
    // The created provider is kept so showTitle can set the title later; before this runs,
    // showTitle does nothing.
    return TitleBarProvider().also { titleBarProvider = it }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val bundle = intent?.getExtras()
    // In the code here, the session id is used only in log lines.
    sessionId = bundle?.getString("__x_session_id")
    FlowerLogger.info(TAG, "onCreate actID=$actId, sid=$sessionId")
  }

  override fun loadUri(
    targetUri: Uri,
    factory: ContextProviderFactory?,
    defaultBundle: Bundle?
  ) {
    super.loadUri(targetUri, factory, defaultBundle)
    FlowerLogger.info(TAG, "loadUri uri=" + targetUri + ", sessionid =" + sessionId, "containerid", getContainerId())
  }

  override fun onInitUI() {
    // Without an initialized SDK, the activity finishes before super.onInitUI builds any UI.
    if (!FlowerSdk.isInitialized()) {
      FlowerLogger.error(TAG, "onInitUI actID=$actId, but not initizlize")
      finish()
      return
    }
    super.onInitUI()
    FlowerLogger.info(TAG, "onInitUI")
    // Low-end devices lock orientation only when the schema asks to disable rotation. All other
    // devices are always locked to portrait.
    if (HostInfo.isLowDevice()) {
      applyOrientationPolicy(null)
    } else {
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
    // Passing null makes resolveActId read the campaign_source_schema extra.
    resolveActId(null)
  }

  // 解析 actId
  private fun resolveActId(urlStr: String?) {
    var url = urlStr
    if (url == null) {
      url = intent?.extras?.getString("campaign_source_schema")
    }
    // A null url or a null id from getActivityId both give an empty string.
    actId = url?.let {
      Uri.parse(it).getActivityId()
    } ?: ""
  }

  fun showTitle(title: CharSequence) {
    (titleBarProvider as? TitleBarProvider)?.setDefaultTitle(title)
  }

  override fun onResume() {
    super.onResume()
    resumed = true
    window.decorView.setBackground(ColorDrawable(0x00FFFFFF))
    rootLayout?.setBackgroundColor(Color.argb(255, 0xff, 0xf6, 0xe9))
    FlowerLogger.info(TAG, "actID = $actId onResume")
    bulletContainerView?.let {
      // Reloading happens only when the container reports an earlier successful load but has no
      // kit view now; a failed load is not retried here.
      if (!it.hasKitView()) {
        if (it.isLoadSuccess) {
          it.reLoadUri()
          FlowerLogger.info(TAG, "actID = $actId " + "reLoadUri", getCurrentUri().toString())
        }
      }
    }
  }

  override fun onPause() {
    super.onPause()
    resumed = false
    FlowerLogger.info(TAG, "actID = $actId onPause")
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    FlowerLogger.info(TAG, "actID = $actId onNewIntent")
    val uri = intent?.data
    val bundle = intent?.extras
    // If the intent or its data is null, the string "null" is decoded and used as the schema for
    // actId and orientation.
    val schema = URLDecoder.decode(uri.toString(), "UTF-8")
    resolveActId(schema)
    if (HostInfo.isLowDevice()) {
      applyOrientationPolicy(schema)
    }
    // The new uri is loaded into the existing container with the new extras; a null uri leaves the
    // current page loaded.
    uri?.let {
      bulletContainerView?.loadUri(
        it,
        bundle,
        ContextProviderFactory(),
        this
      )
    }
  }

  override fun getChannel(): String {
    val ret = super.getChannel()
    // An empty base value falls back to the __x_param_channel extra, and then to an empty string.
    if (ret.isEmpty()) {
      val channel = intent?.extras?.getString("__x_param_channel") ?: ""
      FlowerLogger.debug(TAG, "get channel, sid=$sessionId, channel=$channel")
      return channel
    }
    FlowerLogger.debug(TAG, "get channel, sid=$sessionId, channel=$ret")
    return ret
  }

  override fun getBundle(): String {
    val ret = super.getBundle()
    // Uses the same fallback as getChannel, with the __x_param_bundle extra.
    if (ret.isEmpty()) {
      val bundle = intent?.extras?.getString("__x_param_bundle") ?: ""
      FlowerLogger.debug(TAG, "get bundle, sid=$sessionId, bundle=$bundle")
      return bundle
    }
    FlowerLogger.debug(TAG, "get bundle, sid=$sessionId, bundle=$ret")
    return ret
  }

  // 生命周期
  override fun onLoadStart(
    uri: Uri,
    bulletContainer: IBulletContainer?
  ) {
    super.onLoadStart(uri, bulletContainer)
    // LuckyDog's page release tracks the page loaded in this container by the page's own url
    (UgServiceMgr.get(ILuckyDogContainerLifeCycleService::class.java) as? ContainerLifeCycleManager)
      ?.onLoadStart(Uri.parse(uri.getQueryParameter("url") ?: uri.toString()), bulletContainer)
    FlowerLogger.info("${TAG}_Bullet", "actID:$actId " + "onLoadStart")
  }

  override fun onKitViewCreate(
    uri: Uri,
    kitView: IKitViewService?
  ) {
    super.onKitViewCreate(uri, kitView)
    // Turns off system-window fitting on the root layout once a kit view has been created.
    rootLayout?.setFitsSystemWindows(false)
    FlowerLogger.info("${TAG}_Bullet", "actID:$actId " + "onKitViewCreateed")
  }

  override fun onLoadUriSuccess(
    uri: Uri,
    kitView: IKitViewService?
  ) {
    super.onLoadUriSuccess(uri, kitView)
    // Only a pending reload becomes SUCCESS, while loadFailed is cleared on every successful load.
    reloadStatus.compareAndSet(ReLoadStatus.RELOADING.ordinal, ReLoadStatus.SUCCESS.ordinal)
    loadFailed = false
    FlowerLogger.info("${TAG}_Bullet", "actID:$actId" + " uri:${getCurrentUri()}" + " onLoadUriSuccess")
  }

  override fun onLoadModelSuccess(
    uri: Uri,
    kitView: IKitViewService?,
    schemaModelUnion: SchemaModelUnion
  ) {
    super.onLoadModelSuccess(uri, kitView, schemaModelUnion)
    (schemaModelUnion.kitModel as? BDXLynxKitModel)?.let {
      // Caches the Lynx model's channel value in the private field; other model types leave it
      // unchanged.
      channel = it.getChannel().getValue() as String?
    }
    FlowerLogger.info("${TAG}_Bullet", "actID:$actId" + " onLoadParamsSuccess")
  }

  override fun onLoadFail(
    uri: Uri,
    e: Throwable
  ) {
    super.onLoadFail(uri, e)
    // Only a pending reload becomes FAIL, while loadFailed is set on every failure.
    reloadStatus.compareAndSet(ReLoadStatus.RELOADING.ordinal, ReLoadStatus.FAIL.ordinal)
    FlowerLogger.error("${TAG}_Bullet",
      "actID:$actId " + " uri:${getCurrentUri()}" + " onLoadFail error = " + e.message)
    loadFailed = true
  }

  fun showLoading(): Boolean {
    // Both loading helpers return true even when there is no container to dispatch to.
    bulletContainerView?.dispatchShowLoading()
    return true
  }

  fun hideLoading(): Boolean {
    bulletContainerView?.dispatchHideLoading()
    return true
  }

  override fun finish() {
    super.finish()
  }

  private fun applyOrientationPolicy(url: String?) {
    val uri = intent?.data
    val schema = URLDecoder.decode(uri.toString(), "UTF-8")
    // An explicit url, as passed from onNewIntent, wins over the decoded intent uri.
    val target = url ?: schema
    val shouldDisableRotate = target?.let {
      Uri.parse(it).getDisableRotate()
    } ?: false
    if (shouldDisableRotate) {
      FlowerLogger.info(TAG, "disableActivityRotate disable current screen rotate")
      when {
        // On API 18 and later, the USER_ variants keep the current portrait or landscape family
        // while following the user's rotation setting within it. Older versions use the fixed
        // constants.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 -> {
          when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT ->
              requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
            Configuration.ORIENTATION_LANDSCAPE ->
              requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            else ->
              FlowerLogger.info(
                TAG,
                "current orientation = ${resources.configuration.orientation}"
              )
          }
        }
        else -> {
          // On either path, an orientation other than portrait or landscape is only logged and
          // requestedOrientation is left unchanged.
          when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT ->
              requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            Configuration.ORIENTATION_LANDSCAPE ->
              requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else ->
              FlowerLogger.info(
                TAG,
                "current orientation = ${resources.configuration.orientation}"
              )
          }
        }
      }
    }
  }
}
