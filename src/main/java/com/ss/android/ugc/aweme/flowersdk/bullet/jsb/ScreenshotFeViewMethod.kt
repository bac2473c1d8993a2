/*
 * Implements the campaign.screenshot bridge call, which renders a web page off screen and hands a
 * picture of it to the host for saving. handle finds the host activity and builds a hidden
 * BulletContainerView. It loads the converted schema with raw_data as initial_data, attaches the
 * view to the content layout, subscribes to shareImageLoadSuccess and arms a timeout. When the
 * page sends that event, work posted to the main handler measures and draws the container into a
 * bitmap and passes it to ShareImageService, whose callbacks answer the stored bridge callback.
 * containerRef, callback, the subscribed flag and the handler are shared by these paths, and
 * releaseResources undoes the view, the subscription and any pending handler work.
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
import com.bytedance.ies.bullet.service.base.ISchemaService
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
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
import com.ss.android.ugc.aweme.flowersdk.FlowerSdk
import com.ss.android.ugc.aweme.flowersdk.bullet.manager.CampaignServiceManager
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.SchemaManager
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceLocator
import com.ss.android.ugc.aweme.flowersdk.host.api.ShareImageService
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * campaign.screenshot
 * 初始化一个Bullet的容器并加载schema，通过event订阅等待JS加载完成后，
 * 将容器的view转换为bitmap并交给宿主保存
 */
class ScreenshotFeViewMethod : XCoreBridgeMethod() {
    /**
     * A getter rather than an initializer, so methodName is read at call time even though that
     * field is declared further down.
     */
    override val name: String get() = methodName

    /**
     * Weak link to the hidden container of the capture in progress; null means no capture is
     * pending, which handle checks to find leftovers from an earlier call.
     */
    private var containerRef: WeakReference<BulletContainerView>? = null

    /**
     * Set when handle starts; each logResult call passes the milliseconds elapsed since then as
     * cost.
     */
    private var startTime: Long = 0
    /**
     * Guards against registering the same subscriber twice; cleared by unsubscribe so the next
     * call registers again.
     */
    @Volatile
    private var subscribed: Boolean = false

    /**
     * Pending bridge callback, set only after the container is attached; the share callbacks, the
     * timeout and onDestroy clear it after answering.
     */
    private var callback: XBridgeMethod.Callback? = null

    private val methodName = "campaign.screenshot"
    private val application: Application = FlowerSdk.getApplication()
    /**
     * Screen size is only the first default; handle uses the current values as defaults, so a size
     * passed in one call carries over to later calls that omit it.
     */
    private var height = DeviceUtils.getScreenHeight(application)
    private var width = DeviceUtils.getScreenWidth(application)
    private var schema = ""

    /**
     * EventCenter invokes this when the page reports it has loaded; the work is posted to the main
     * handler because views are measured and drawn on the UI thread, and releaseResources can drop
     * it before it runs.
     */
    private val jsEventSubscriber = object : JsEventSubscriber {
        override fun onReceiveJsEvent(jsEvent: Js2NativeEvent) {
            handler.post {
                try {
                    FlowerLogger.i(TAG, "call back in onReceiveJsEvent")
                    //获取到container ref
                    val bulletContainerView = containerRef?.get()
                    if (bulletContainerView != null) {
                        //以屏幕宽度作为目标宽度
                        val targetWidth = DeviceUtils.getScreenWidth(bulletContainerView.context)
                        //根据请求的宽度和高度计算出目标高度
                        val targetHeight = (targetWidth * (height.toDouble() / width)).toInt()
                        val bitmap = drawViewToBitmap(bulletContainerView, targetWidth, targetHeight)
                        if (bitmap != null) {
                            val hostApi = HostServiceLocator.getService(ShareImageService::class.java)
                            hostApi?.shareImage(bitmap, "png", object : ShareImageService.ShareImageCallback {
                                // Success with status_code 1 is reported as soon as the host
                                // starts sharing, not after the save finishes.
                                override fun onStart() {
                                    callback?.apply {
                                        val responseMap = mapOf("status_code" to 1)
                                        onSuccess(this, responseMap)
                                    }
                                    callback = null
                                }

                                override fun onSaveFailed() {
                                    callback?.apply {
                                        val responseMap = mapOf("message" to "save bit map to local failed")
                                        onFailure(this, 0, data = responseMap)
                                    }
                                    callback = null
                                }

                                override fun onPermissionDenied() {
                                    callback?.apply {
                                        val responseMap = mapOf("status_code" to -6, "message" to "未开启相册权限")
                                        onFailure(this, 0, data = responseMap)
                                    }
                                    callback = null
                                }
                            })
                        }
                    } else {
                        // The weak reference was cleared before the event arrived, so there is
                        // nothing to draw.
                        callback?.apply {
                            val responseMap = mapOf("message" to "Exception when onReceiveJsEvent, the BulletView is unaccessable")
                            onFailure(this, 0, data = responseMap)
                        }
                    }
                    // The bitmap is already drawn, so the hidden view, the subscription and the
                    // pending timeout can go; the share callbacks still use the callback field.
                    releaseResources()
                } catch (e: Exception) {
                    FlowerLogger.e(TAG, "Exception when handle event : $e")
                    callback?.apply {
                        val responseMap = mapOf("message" to "Exception when save bit map : $e")
                        onFailure(this, 0, data = responseMap)
                    }
                    logResult(0, (System.currentTimeMillis() - startTime).toInt(), schema)
                }
            }
        }
    }

    /**
     * 监听activity的生命周期，在activity处于onDestroy状态时清除资源，并取消正在进行的任务
     */
    private val lifecycleObserver = object : LifecycleObserver {
        // Registered only when the host is a FragmentActivity, so other activities get no cleanup
        // on destroy.
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            //在drop时先取消
            handler.removeCallbacksAndMessages(null)
            // at last ,release the view
            releaseResources()
            // Dropped without answering, since the page that asked is being destroyed.
            callback = null
            FlowerLogger.i(TAG, "called in onDestroy, ready to release resource")
        }
    }

    /**
     * Fires after time_out seconds if the load event never came; it answers status_code -1002 and
     * logs code -2.
     */
    private val timeoutRunnable = object : Runnable {
        override fun run() {
            FlowerLogger.i(TAG, "timeout, send fail to server and release resource")
            callback?.apply {
                val responseMap = mapOf("status_code" to -1002, "message" to "请稍后重试")
                onFailure(this, 0, data = responseMap)
            }
            logResult(-2, (System.currentTimeMillis() - startTime).toInt(), schema)
            releaseResources()
            callback = null
        }
    }

    /**
     * Main-looper handler shared by the event work and the timeout, so removing all its callbacks
     * cancels both.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * 在此处时，首先获取到当前的activity，然后初始化一个Bullet的容器，添加到activity的view树中
     * 然后取得布局大小，最后再加最外层view 让他开始渲染。如果有问题的话直接result处理。
     * 然后添加几个回调。包括lifecycle 和超时控制
     * @param params 参数，包括初始数据，分享图片的宽高，schema，超时时间等
     * @param callback 处理结果
     * @param type 平台信息
     */
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        // The bridge context may be a wrapper; findActivity unwraps it to reach the activity whose
        // content view hosts the container.
        val activity = findActivity(provideContext(Context::class.java))
        if (activity == null) {
            FlowerLogger.i(TAG, "the activity is null ,return")
            this.onFailure(callback, 0, data = mapOf("message" to "the activity is null"))
            return
        }
        startTime = System.currentTimeMillis()
        try {
            FlowerLogger.i(TAG, "start handle the task")
            // Answers and drops any capture left over from an earlier call on this instance,
            // including its timeout, event work and hidden container, before the new task starts.
            if (containerRef != null) {
                this.callback?.apply {
                    onFailure(this, 0, data = mapOf("message" to "the screenshot was replaced by a new call"))
                }
                this.callback = null
            }
            // Also runs on a fresh instance, where it only unsubscribes and clears the handler.
            releaseResources()

            // Subscribing before loadUri means an event sent while the page loads is not missed.
            subscribe()

            // A missing raw_data becomes an empty map, so the page receives "{}" as initial_data.
            val rawData = ReadableMapHelper.optHashMap(params, "raw_data") ?: hashMapOf()
            val schemaParam = params.optString("schema", "")
            // Seconds, default 5; converted to milliseconds below, e.g. 5 gives a 5000 ms delay.
            val timeout = XBaseParamModel.getIntValue(params, "time_out", 5)
            height = XBaseParamModel.getIntValue(params, "height", height)
            width = XBaseParamModel.getIntValue(params, "width", width)
            schema = schemaParam

            //初始化Bullet容器
            containerRef = WeakReference(BulletContainerView(activity))

            // An unparsable schema falls back to Uri.EMPTY instead of failing.
            val convertUri = SchemaManager.parseUri(schemaParam) ?: Uri.EMPTY
            // The reference is read back straight away; if it is already cleared, the call fails
            // here and logs code 0.
            val realBulletContainerView = containerRef?.get()
            if (realBulletContainerView == null) {
                val responseMap = mapOf("message" to "Exception when get a BulletView")
                onFailure(callback, 0, data = responseMap)
                logResult(0, (System.currentTimeMillis() - startTime).toInt(), schema)
                releaseResources()
                this.callback = null
                return
            } else {
                // 不让容器捕获用户交互事件
                realBulletContainerView.isClickable = false
                realBulletContainerView.isFocusable = false
                realBulletContainerView.bind(CampaignServiceManager.INSTANCE.bulletCoreProvider)

                // Converted through the schema service registered as "campaign", or Uri.EMPTY when
                // that service is missing.
                val uri = ServiceCenter.instance().get("campaign", ISchemaService::class.java)?.convert(convertUri) ?: Uri.EMPTY

                val bundle = Bundle()
                bundle.apply {
                    putString("initial_data", JSONObject(rawData).toString())
                }
                realBulletContainerView.loadUri(uri, bundle, null)
                //隐藏容器并添加到content中
                realBulletContainerView.alpha = 0f
                activity.window.decorView.rootView.findViewById<ViewGroup>(android.R.id.content).addView(realBulletContainerView)
                if (activity is FragmentActivity) {
                    activity.lifecycle.addObserver(lifecycleObserver)
                }
                // Stored only now, so the earlier failure paths answer the parameter directly.
                this.callback = callback
                handler.postDelayed(timeoutRunnable, timeout * 1000L)
            }

        } catch (e: Throwable) {
            // Any error during setup answers the caller and logs code 0.
            onFailure(callback, 0, data = mapOf("message" to "Exception when call handle $callback"))
            logResult(0, (System.currentTimeMillis() - startTime).toInt(), schema)
        }
    }

    companion object {
        private const val TAG = "ScreenshotFeViewMethod"
    }

    /**
     * 释放占用的资源。加载板砖的容器、事件订阅取消
     */
    private fun releaseResources() {
        // Idempotent: with no container, it still unsubscribes and clears the handler.
        FlowerLogger.i(TAG, "call release resource")
        //移除bulletContainer的view
        containerRef?.also { weakRef ->
            weakRef.get()?.also {
                (it.context as? Activity)?.window?.decorView?.rootView?.findViewById<ViewGroup>(android.R.id.content)?.removeView(it)//如果已经没有父容器的话，不做任何操作
            }
        }
        unsubscribe() // 释放时自动释放事件订阅
        // Cancels the timeout and any event work still queued.
        handler.removeCallbacksAndMessages(null)
        // Marks that no capture is pending, which handle checks on the next call.
        containerRef = null
    }

    /**
     * 将view按给定的宽高测量、布局后绘制到bitmap上
     */
    private fun drawViewToBitmap(view: View, viewWidth: Int, viewHeight: Int): Bitmap {
        //重新测量并布局
        view.measure(View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY))
        // After this layout, width and height equal the measured size used for the bitmap.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        // ARGB_8888 uses 4 bytes per pixel, so 1080x1920 needs 1080 * 1920 * 4 = 8,294,400 bytes.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        view.draw(canvas) // 将 view 绘制到 bitmap 上

        FlowerLogger.i(TAG, "success draw the view on a bitmap with width $viewWidth and height $viewHeight")

        return bitmap
    }

    /**
     * 取消订阅
     */
    private fun unsubscribe() {
        // Unregisters unconditionally; subscribed is reset so subscribe registers again later.
        EventCenter.unregisterJsEventSubscriber("shareImageLoadSuccess", jsEventSubscriber)
        subscribed = false
    }


    /**
     * 订阅事件。
     */
    private fun subscribe() {
        // Only the first call after an unsubscribe registers.
        if (!subscribed) {
            EventCenter.registerJsEventSubscriber("shareImageLoadSuccess", jsEventSubscriber)
            subscribed = true
        }
    }

    /**
     * Callers pass 0 for errors and -2 for timeouts; cost is milliseconds since startTime.
     */
    private fun logResult(statusCode: Int, cost: Int, schema: String?) {
        val mapResp = hashMapOf<String, Any?>()
        mapResp["code"] = statusCode.toString()
        mapResp["cost"] = cost.toString()
        mapResp["schema"] = schema
    }

    /**
     * Walks baseContext links through wrappers, e.g. a ContextThemeWrapper around an activity
     * yields that activity; a plain non-wrapper Context gives null.
     */
    fun findActivity(context: Context?): Activity? {
        var currentContext = context
        while (currentContext != null) {
            if (currentContext is Activity) {
                return currentContext
            } else if (currentContext !is ContextWrapper) {
                return null
            }
            currentContext = currentContext.baseContext
        }
        return null
    }

    /**
     * First asks the nested ContextProviderFactory for the instance, then the outer factory
     * directly; null when no factory is set.
     */
    override fun <T> provideContext(clz: Class<T>): T? =
            contextProviderFactory?.provideInstance(ContextProviderFactory::class.java)?.provideInstance(clz) ?: contextProviderFactory?.provideInstance(clz)
}
