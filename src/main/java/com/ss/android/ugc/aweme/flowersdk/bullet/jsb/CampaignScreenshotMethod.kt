/*
 * Runs the "campaign.screenshot" bridge call, which captures a campaign page that is never shown
 * and hands the picture to the host's image sharer. handle() finds the activity and creates a
 * BulletContainerView with alpha 0. It loads the schema with raw_data as initial_data, adds the
 * view to the content layout, subscribes to "shareImageLoadSuccess" and starts a timeout. When the
 * page sends that event, the view is drawn to a bitmap on the main looper and the caller's
 * callback is answered from the share outcome. The event, the timeout, activity destruction and
 * each new call all end in releaseView(), which removes the view, unsubscribes and clears every
 * pending handler task.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.bytedance.common.utility.DeviceUtils
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.schema.interceptor.BundleInterceptor
import com.bytedance.ies.bullet.service.schema.interceptor.PackagesInterceptor
import com.bytedance.ies.bullet.service.sdk.SchemaConfig
import com.bytedance.ies.bullet.service.sdk.SchemaService
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.event.EventCenter
import com.bytedance.ies.xbridge.event.Js2NativeEvent
import com.bytedance.ies.xbridge.event.JsEventSubscriber
import com.bytedance.ies.xbridge.model.params.XBaseParamModel
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.bullet.manager.CampaignServiceManager
import com.ss.android.ugc.aweme.flowersdk.bullet.router.CampaignUri
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.SchemaHelper
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.ImageSharer

import java.lang.ref.WeakReference
import java.util.HashMap

import org.json.JSONObject

@com.bytedance.sdk.xbridge.annotations.XBridgeMethod(name = "campaign.screenshot", biz = "flower")
class CampaignScreenshotMethod : XCoreBridgeMethod(), StatefulMethod {

    /**
     * Bridge name, returned by name below and matching the annotation.
     */
    private val methodName = "campaign.screenshot"

    override val name: String
        get() = methodName

    /**
     * Read once at construction; the !! throws if the SDK context is not yet set.
     */
    private val application: Application = FlowerSdk.getContext()!!

    private var containerView: WeakReference<BulletContainerView>? = null

    private var height = DeviceUtils.getScreenHeight(application)
    private var width = DeviceUtils.getScreenWidth(application)

    /**
     * Schema of the current call, kept only for reports.
     */
    private var schema = ""

    /**
     * Set when handle() starts; the reports subtract it to get the cost in milliseconds.
     */
    private var startTime = 0L

    /**
     * Guards against registering the same subscriber twice. It is reset by unregisterSubscriber().
     */
    @Volatile
    private var subscribed: Boolean = false

    /**
     * The pending caller's callback. Each path that answers it then sets it to null, so a later
     * timeout or destroy cannot answer a second time.
     */
    private var callback: XBridgeMethod.Callback? = null

    private val jsEventSubscriber = object : JsEventSubscriber {
        override fun onReceiveJsEvent(jsEvent: Js2NativeEvent) {
            // Posts to the main-looper handler because measuring and drawing a view happen there.
            // That same handler is cleared by releaseView() and onDestroy.
            handler.post {
                try {
                    FlowerLogger.i("ScreenshotFeViewMethod", "call back in onReceiveJsEvent")
                    // An empty weak reference or an already released container falls through to
                    // the failure branch below.
                    containerView?.get()?.let { view ->
                        val viewWidth = DeviceUtils.getScreenWidth(view.context)
                        // Keeps the requested aspect ratio at the device width. For example,
                        // height 1600 and width 800 on a 1080-wide screen give 1080 × (1600 / 800)
                        // = 2160.
                        val viewHeight = (viewWidth.toDouble() * (height.toDouble() / width)).toInt()
                        val bitmap: Bitmap? = drawView(view, viewWidth, viewHeight)
                        if (null != bitmap) {
                            // If no ImageSharer is registered, nothing is shared and the callback
                            // is left for the timeout or destroy paths.
                            HostServiceCenter.getService(ImageSharer::class.java)
                                ?.shareImage(bitmap, "png", object : ImageSharer.ShareCallback {
                                    override fun onSuccess() {
                                        callback?.run {
                                            // Only the success path returns status_code 1.
                                            this@CampaignScreenshotMethod.onSuccess(this,
                                                mapOf(
                                                    "status_code" to 1
                                                )
                                            )
                                        }
                                        callback = null
                                    }

                                    override fun onError() {
                                        callback?.run {
                                            this@CampaignScreenshotMethod.onFailure(this, 0,
                                                data = mapOf(
                                                    "message" to "save bit map to local failed"
                                                )
                                            )
                                        }
                                        callback = null
                                    }

                                    override fun onCancel() {
                                        callback?.run {
                                            this@CampaignScreenshotMethod.onFailure(this, 0,
                                                data = mapOf(
                                                    "status_code" to -6,
                                                    "message" to "未开启相册权限"
                                                )
                                            )
                                        }
                                        callback = null
                                    }

                                })
                        }
                    } ?: kotlin.run {
                        callback?.run {
                            this@CampaignScreenshotMethod.onFailure(
                                this,
                                0,
                                data = mapOf("message" to "Exception when onReceiveJsEvent, the BulletView is unaccessable")
                            )
                        }

                    }
                    // Runs right after sharing starts, so the container is removed and the timeout
                    // cancelled before the share result arrives. The share callbacks still answer
                    // through the callback field.
                    releaseView()
                } catch (e: Exception) {
                    FlowerLogger.e("ScreenshotFeViewMethod", "Exception when handle event : $e")
                    callback?.run {
                        this@CampaignScreenshotMethod.onFailure(
                            this,
                            0,
                            data = mapOf("message" to "Exception when save bit map : $e")
                        )
                    }

                    // Reports code 0 with the elapsed time, the same code used for the other
                    // failures in this class.
                    buildReport(0, (System.currentTimeMillis() - startTime).toInt(), schema)
                }

            }
        }
    }

    private val lifecycleObserver = object : LifecycleObserver {
        // Registered only for FragmentActivity hosts in handle(). Other activities rely on the
        // timeout alone.
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // Drops a queued capture or timeout first, so neither runs against a destroyed
            // activity.
            handler.removeCallbacksAndMessages(null)
            releaseView()
            callback = null
            FlowerLogger.i("ScreenshotFeViewMethod", "called in onDestroy, ready to release resource")
        }
    }

    /**
     * Posted by handle() after time_out seconds. It answers status_code -1002, reports code -2 and
     * releases.
     */
    private val timeoutTask = Runnable {
        FlowerLogger.i("ScreenshotFeViewMethod", "timeout, send fail to server and release resource")
        callback?.run {
            this@CampaignScreenshotMethod.onFailure(
                this,
                0,
                data = mapOf(
                    "status_code" to -1002,
                    "message" to "请稍后重试"
                )
            )
        }
        buildReport(-2, (System.currentTimeMillis() - startTime).toInt(), schema)
        releaseView()
        callback = null
    }

    /**
     * Callers must supply a context that unwraps to an Activity; otherwise the call fails at once
     * without touching any state.
     */
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        // The provided context may be a wrapper; findActivity() unwraps it down to the Activity.
        val activity = provideContext(Context::class.java).findActivity()
        if (activity == null) {
            FlowerLogger.i("ScreenshotFeViewMethod", "the activity is null ,return")
            callback.run {
                onFailure(
                    callback,
                    0,
                    data = mapOf("message" to "the activity is null")
                )
            }
            return
        }
        startTime = System.currentTimeMillis()
        try {
            FlowerLogger.i("ScreenshotFeViewMethod", "start handle the task")
            // Answers and drops any capture left from an earlier call on this instance, including
            // its timeout, event work and hidden container, since the fields below are overwritten.
            if (containerView != null) {
                this.callback?.run {
                    this@CampaignScreenshotMethod.onFailure(this, 0, data = mapOf("message" to "the screenshot was replaced by a new call"))
                }
                this.callback = null
            }
            // Also unsubscribes, so the registration on the next line has to follow it.
            releaseView()
            registerSubscriber()
            // A missing raw_data becomes an empty map, so initial_data is "{}".
            val param = params.optHashMap("raw_data") ?: hashMapOf()
            val schema = params.optString("schema", "")
            val timeout = XBaseParamModel.getIntValue(params, "time_out", 5)
            this.height = XBaseParamModel.getIntValue(params, "height", this.height)
            this.width = XBaseParamModel.getIntValue(params, "width", this.width)
            this.schema = schema
            containerView = WeakReference(BulletContainerView(activity))
            // An unresolvable schema loads Uri.EMPTY rather than failing here.
            val uri = SchemaHelper.getRealSchema(schema) ?: Uri.EMPTY
            val initialData = Bundle().apply {
                putString("initial_data", JSONObject(param).toString())
            }
            val schemaConfig = SchemaConfig().apply {
                addInterceptor(PackagesInterceptor(listOf("campaign")))
                addInterceptor(BundleInterceptor(initialData))
            }
            // Binds the package and bundle interceptors to this uri before it is loaded.
            SchemaService.getInstance().bindConfig(uri, schemaConfig)
            containerView?.get()?.let { view ->
                view.isClickable = false
                view.isFocusable = false
                val campaignUri = CampaignUri(uri)
                // The container is bound to bulletBid only for a valid campaign uri with a
                // non-null bid; otherwise it loads unbound.
                if (campaignUri.isValid()) {
                    CampaignServiceManager.INSTANCE.bulletBid?.let {
                        view.bind(it)

                    }
                }
                view.loadUri(uri, initialData, null)
                // Fully transparent but still in the hierarchy, so the page loads and can lay out
                // while the user sees nothing.
                view.alpha = 0f
                activity.window.decorView.rootView.findViewById<ViewGroup>(android.R.id.content)
                    ?.addView(view)
            } ?: kotlin.run {
                callback.run {
                    this@CampaignScreenshotMethod.onFailure(
                        this,
                        0,
                        data = mapOf(
                            "message" to "Exception when get a BulletView"
                        )
                    )
                }
                buildReport(0, (System.currentTimeMillis() - startTime).toInt(), schema)
                releaseView()
                this.callback = null
                return
            }
            if (activity is FragmentActivity) {
                activity.lifecycle.addObserver(lifecycleObserver)
            }
            // Stored only after the view is attached, so the earlier failure paths answer the
            // local callback instead.
            this.callback = callback
            handler.postDelayed(
                timeoutTask,
                timeout.toLong() * 1000
            )
        } catch (throwable: Throwable) {
            // Any throwable during setup answers the caller. Fields already set, such as the
            // subscription or the added view, stay until the next call, the timeout or destroy.
            callback.run {
                this@CampaignScreenshotMethod.onFailure(
                    this,
                    0,
                    data = mapOf(
                        "message" to "Exception when call handle $callback"
                    )
                )
            }
            buildReport(0, (System.currentTimeMillis() - startTime).toInt(), schema)
        }
    }

    /**
     * Shared teardown used by every exit path. It leaves callback alone, so callers clear that
     * themselves.
     */
    private fun releaseView() {
        FlowerLogger.i("ScreenshotFeViewMethod", "call release resource")
        // Finds the content layout through the view's own context, which is the activity it was
        // created with in handle().
        containerView?.get()?.let { view ->
            (view.context as? Activity)?.window?.decorView?.rootView?.findViewById<ViewGroup>(
                android.R.id.content
            )
                ?.removeView(view)
        }
        unregisterSubscriber()
        // Clears every task on this handler, which includes both the timeout and any queued event
        // capture.
        handler.removeCallbacksAndMessages(null)
        containerView = null
    }

    private fun unregisterSubscriber() {
        EventCenter.unregisterJsEventSubscriber(
            "shareImageLoadSuccess",
            jsEventSubscriber
        )
        subscribed = false
    }

    private fun registerSubscriber() {
        if (!subscribed) {
            EventCenter.registerJsEventSubscriber(
                "shareImageLoadSuccess",
                jsEventSubscriber
            )
            subscribed = true
        }
    }

    /**
     * Exact measure specs force the given size regardless of the content layout's bounds. The
     * layout at the origin then fixes the width and height that size the ARGB_8888 bitmap.
     */
    private fun drawView(
        view: View,
        width: Int,
        height: Int
    ): Bitmap? {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap =
            Bitmap.createBitmap(
                view.width,
                view.height,
                Bitmap.Config.ARGB_8888
            )
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        FlowerLogger.i(
            "ScreenshotFeViewMethod",
            "success draw the view on a bitmap with width $width and height $height"
        )
        return bitmap
    }

    /**
     * Collects the code (0 for failures, -2 for timeout), cost in milliseconds and schema as
     * strings.
     */
    private fun buildReport(
        errorCode: Int,
        duration: Int,
        schema: String
    ) {
        HashMap<String, String>().apply {
            this["code"] = errorCode.toString()
            this["cost"] = duration.toString()
            this["schema"] = schema
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Walks baseContext through nested ContextWrappers until it reaches an Activity. It returns
     * null on a null start or on a non-wrapper that is not an Activity.
     */
    fun Context?.findActivity(): Activity? {
        var context = this
        while (context != null) {
            if (context is Activity) {
                return context
            }
            if (context !is ContextWrapper) {
                break
            }
            context = context.baseContext
        }
        return null
    }

    /**
     * Tries the nested ContextProviderFactory first and falls back to the outer factory when that
     * yields null.
     */
    override fun <T : Any> provideContext(clz: Class<T>): T? {
        return (getContextProviderFactory()
            ?.provideInstance(ContextProviderFactory::class.java)
            ?.provideInstance(clz)
            ?: getContextProviderFactory()?.provideInstance(clz))
    }

    override fun release() {}

    companion object

}
