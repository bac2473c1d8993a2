/*
 * Handles the "campaign.openApp" bridge call, which opens another app from a URL or package name,
 * or sends the user to a store or download page when no activity resolves the URL. openApp checks
 * the context and URL and asks PackageManager whether any activity handles the URL. It refuses
 * when this app's process is not in the foreground, then either launches the target or falls back
 * to JumpUtil.jumpToStore and then the host UrlRouter. Every failure branch returns right after
 * onFailure, so the closing onSuccess is reached only when no branch failed. System queries go
 * through HeliosApiHook wrappers, so the hook may supply their results instead of the platform.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.text.TextUtils
import com.bytedance.helios.statichook.api.ExtraInfo
import com.bytedance.helios.statichook.api.HeliosApiHook
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.EmptyResultModel
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.OpenAppParamModel
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger
import com.ss.android.ugc.aweme.flowersdk.bullet.util.JumpUtil
import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.AbsShareHandler
import com.ss.android.ugc.aweme.flowersdk.host.api.UrlRouter

@XBridgeMethod(biz = "flower", name = "campaign.openApp")
class CampaignOpenAppMethod : CampaignOpenMethod(), StatefulMethod {

    // Prefer the bullet ContextProviderFactory, fall back to the xbridge factory
    override fun <T> provideContext(clz: Class<T>): T? {
        // The object registered under ContextProviderFactory is itself a factory. It is asked
        // first, and the outer factory answers only when that lookup yields null or no inner
        // factory exists.
        val factory = getContextProviderFactory()?.provideInstance(ContextProviderFactory::class.java)
        factory?.provideInstance(clz)?.let { return it }
        return getContextProviderFactory()?.provideInstance(clz)
    }

    override fun release() {}

    /**
     * Failure codes used here: -5 for a missing context or an intercepted download, -3 for a null
     * URL or a thrown jump, and 0 when the app is in the background.
     */
    override fun openApp(params: OpenAppParamModel, callback: CampaignCallback, type: XBridgePlatformType) {
        val context = provideContext(Context::class.java)
        if (context == null) {
            callback.onFailure(-5, "context is null")
            return
        }

        if (params.openUrl == null) {
            callback.onFailure(-3, "url error")
            return
        }

        // openUrl was checked for null just above. isSupportedJump returns false on any query
        // exception, which sends the flow to the store branch instead of a launch.
        val hasSupportedJump = isSupportedJump(context, params.openUrl!!)
        FlowerLogger.i(
            "CampaignOpenAppMethod", "openUrl: ${params.openUrl}," +
                " appName: ${params.appName}," +
                " packageName: ${params.packageName}," +
                " isSupported: $hasSupportedJump," +
                " downloadUrl: ${params.downloadUrl}",
            ",forceUsePackageName :${params.forceUsePackageName}"
        )

        // This runs after the resolve check, so the log line above records support even for calls
        // rejected here.
        if (isAppInBackground(context)) {
            FlowerLogger.w("CampaignOpenAppMethod", "app in background,openApp error")
            callback.onFailure(0, "app in background")
            return
        }

        if (hasSupportedJump) {
            try {
                // The package launch is used only when forceUsePackageName is set and packageName
                // is non-empty; every other supported case goes straight to openByUri.
                if (params.forceUsePackageName &&
                    !TextUtils.isEmpty(params.packageName)
                ) {
//                  进行包名跳转
                    val launchIntentForPackage =
                        context.packageManager.getLaunchIntentForPackage(params.packageName!!)
                    if (null != launchIntentForPackage) {
                        try {
                            FlowerLogger.d("CampaignOpenAppMethod", "jump to app with package name", params.packageName)

                            // FLAG_ACTIVITY_NEW_TASK is required by Android when startActivity is
                            // called from a context that is not an Activity, and the provided
                            // context is not guaranteed to be one.
                            launchIntentForPackage.run {
                                addCategory(Intent.CATEGORY_DEFAULT)
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                                setAction(Intent.ACTION_VIEW)
                                `package` = null
                            }
                            context.startActivity(launchIntentForPackage)
                        } catch (tr: Throwable) {
                            FlowerLogger.d(
                                "CampaignOpenAppMethod",
                                tr,
                                "jump to app fail  package name   ",
                                params.openUrl
                            )
                            openByUri(params, context)
                        }
                    } else {
                        FlowerLogger.d("CampaignOpenAppMethod", "jump to app  package name is null  ", params.openUrl)
                        openByUri(params, context)
                    }
                } else {
                    FlowerLogger.d("CampaignOpenAppMethod", "jump to app uri  ", params.openUrl)
                    openByUri(params, context)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                FlowerLogger.d("CampaignOpenAppMethod", e, "jump to app error")
                callback.onFailure(-3, "jump error")
                return
            }
        } else {
            // Reached when no activity resolves openUrl. A true result from jumpToStore skips the
            // download fallback and ends in success.
            val jumpResult = JumpUtil.jumpToStore(context, params.packageName)
            FlowerLogger.i("CampaignOpenAppMethod", "jumpResult: $jumpResult")
            if (!jumpResult) {
                // interceptDownloadAction comes from the parent class; a true result blocks the
                // download fallback and is reported as -5.
                if (interceptDownloadAction(context)) {
                    FlowerLogger.w("CampaignOpenAppMethod", "onInterceptActionDownload")
                    callback.onFailure(-5, "onInterceptActionDownload")
                    return
                }
                try {

                    val urlRouter = HostServiceCenter.getService(
                        UrlRouter::class.java
                    )
                    // A router that is an AbsShareHandler receives the whole parameter model, and
                    // any other router receives only downloadUrl. With no registered router
                    // nothing is opened, yet the flow still reaches onSuccess.
                    if (urlRouter is AbsShareHandler) {
                        (urlRouter as AbsShareHandler).handleBridgeCall(context, params)
                    } else {
                        urlRouter?.openUrl(context, params.downloadUrl)
                    }
                    FlowerLogger.d(
                        "CampaignOpenAppMethod",
                        "startdown load",
                        urlRouter?.toString()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    FlowerLogger.d("CampaignDownloadActivityAppMethod", e, "local download error")
                    callback.onFailure(-3, "jump error")
                    return
                }
            }
        }

        callback.onSuccess(
            result = EmptyResultModel()
        )
    }

    /**
     * Fires a plain ACTION_VIEW intent for openUrl with a new-task flag. Any exception from Uri
     * parsing or startActivity propagates to the caller's catch.
     */
    private fun openByUri(params: OpenAppParamModel, context: Context) {
        Intent().apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            setAction(Intent.ACTION_VIEW)
            setData(Uri.parse(params.openUrl))
            context.startActivity(this)
        }
    }

    /**
     * Routed through the Helios API hook so the call can be intercepted.
     */
    private fun getRunningAppProcesses(manager: ActivityManager): List<ActivityManager.RunningAppProcessInfo> {
        // The same API id and method name must be passed to preInvoke and postInvoke so that the
        // hook can pair the two. ExtraInfo carries the JVM descriptor of the hooked method.
        val hook = HeliosApiHook()
        val args = arrayOf<Any?>()
        val extraInfo = ExtraInfo(false, "()Ljava/util/List;")
        val result = hook.preInvoke(
            101303, "android/app/ActivityManager", "getRunningAppProcesses", manager, args,
            "java.util.List", extraInfo
        )
        // When the hook intercepts, its return value replaces the platform call. postInvoke then
        // gets a null result and false, while the real path below passes the actual list and true.
        if (result.isIntercept) {
            hook.postInvoke(
                101303, "android/app/ActivityManager", "getRunningAppProcesses", manager, args, null,
                extraInfo, false
            )
            @Suppress("UNCHECKED_CAST")
            return result.returnValue as List<ActivityManager.RunningAppProcessInfo>
        }
        val runningAppProcesses = manager.runningAppProcesses
        hook.postInvoke(
            101303, "android/app/ActivityManager", "getRunningAppProcesses", manager, args,
            runningAppProcesses, extraInfo, true
        )
        return runningAppProcesses
    }

    /**
     * Returns true only when this app's own process is listed with an importance other than
     * IMPORTANCE_FOREGROUND. If the process is absent from the list, it returns false and openApp
     * continues.
     */
    private fun isAppInBackground(context: Context): Boolean {
        var isRunningForeground = false
        val activityManager = context.getSystemService(
            Context.ACTIVITY_SERVICE
        ) as ActivityManager
        val currentProcesses = getRunningAppProcesses(manager= activityManager)
        for (temp in currentProcesses) {
            if (temp.processName == context.packageName) {
                isRunningForeground = temp.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                break
            }
        }
        return isRunningForeground
    }

    /**
     * Builds an ACTION_VIEW intent for openUrl and treats a non-empty resolve list as supported.
     * For example, a URL whose scheme is claimed by an installed app yields true, while an
     * unresolvable one yields false.
     */
    private fun isSupportedJump(context: Context, openUrl: String): Boolean {
        var hasSupportedJump:Boolean
        try {
            FlowerLogger.i("CampaignOpenAppMethod", "isSupportedJump, openUrl: $openUrl")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(openUrl)
            val packageManager = context.packageManager
            val list = queryIntentActivities(packageManager= packageManager, intent= intent, PackageManager.GET_RESOLVED_FILTER)
            hasSupportedJump = !list.isNullOrEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
            FlowerLogger.d("CampaignOpenAppMethod", e, "queryIntentActivities error")
            return false
        }

        return hasSupportedJump
    }

    /**
     * Routed through the Helios API hook so the call can be intercepted.
     */
    private fun queryIntentActivities(packageManager: PackageManager, intent: Intent, flags: Int):List<ResolveInfo> {
        // Unlike getRunningAppProcesses, this wrapper calls only preInvoke and never reports the
        // outcome through postInvoke.
        val result = HeliosApiHook().preInvoke(
            101311, "android/content/pm/PackageManager", "queryIntentActivities", packageManager,
            arrayOf<Any?>(intent, flags), "java.util.List",
            ExtraInfo(false, "(Landroid/content/Intent;I)Ljava/util/List;")
        )
        if (result.isIntercept) {
            @Suppress("UNCHECKED_CAST")
            return result.returnValue as List<ResolveInfo>
        }
        return packageManager.queryIntentActivities(intent, flags)
    }

    companion object
}
