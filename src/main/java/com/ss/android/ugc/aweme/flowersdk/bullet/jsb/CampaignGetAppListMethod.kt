/*
 * Answers campaign.getAppList by checking which requested apps are installed and returning their
 * names and schemas. An entry's packageName may list alternatives separated by '|', and the entry
 * matches when any one alternative is installed. Installation is tested through
 * PackageManager.getPackageInfo, routed via a Helios hook that can supply its own answer. A
 * missing context or a null list fails early. Errors during the scan only cut the result short,
 * and it is still sent as success.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import com.bytedance.helios.statichook.api.ExtraInfo
import com.bytedance.helios.statichook.api.HeliosApiHook
import com.bytedance.helios.statichook.api.Result
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.AppListParamModel
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.AppListResultModel
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger

@XBridgeMethod(
    name = "campaign.getAppList",
    biz = "flower"
)
class CampaignGetAppListMethod : GetAppListBridgeMethod(), StatefulMethod {
    override fun invoke(
        params: AppListParamModel,
        callback: GetAppListBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val context: Context? = provideContext(Context::class.java)
        if (context == null) {
            callback.onFailure(-5, "context is null")
            return
        }

        val appInfoList = params.apps
        // A null apps list fails with -3. An empty list passes and yields two empty lists.
        if (appInfoList == null) {
            callback.onFailure(-3, "app list is null")
            return
        }

        FlowerLogger.i(TAG, "get install app", appInfoList.size.toString())
        val appNameList = mutableListOf<String?>()
        val appSchemaList = mutableListOf<String>()
        // An exception from any entry stops the scan but keeps the matches found so far, because
        // onSuccess runs after the catch.
        try {
            appInfoList.forEach { appInfo ->
                val packageName = appInfo?.packageName
                if (packageName?.contains("|") == true) {
                    // Splits on every '|', so "a|b|c" is tried as a, then b, then c. Empty pieces,
                    // as in "a||b", are rejected by the empty check in isAppInstalled.
                    val splitArr = packageName?.split("|")
                    if (splitArr != null) {
                        // Only the first installed alternative counts for this entry.
                        for (spItem in splitArr) {
                            if (isAppInstalled(context, spItem)) {
                                // Names may be null here. They are dropped by filterNotNull when
                                // the result is built.
                                appNameList.add(appInfo.name)
                                appInfo.schema?.let { appSchemaList.add(it) }
                                break
                            }
                        }
                    }
                } else {
                    if (isAppInstalled(context, appInfo?.packageName)) {
                        appNameList.add(appInfo.name)
                        appInfo?.schema?.let { appSchemaList.add(it) }
                    }
                }
            }
        } catch (e: Exception) {
            FlowerLogger.e(TAG, e, "gen app info error")
        }
        FlowerLogger.i(TAG, "appListResult: $appNameList")
        // schemaList gets an entry only for matched apps with a non-null schema. Its length can
        // therefore differ from appList's, and indexes need not line up.
        callback.onSuccess(
            AppListResultModel(
                appList = appNameList.filterNotNull(),
                schemaList = appSchemaList
            )
        )
    }

    private fun isAppInstalled(context: Context, pkgName: String?): Boolean {
        if (TextUtils.isEmpty(pkgName)) {
            return false
        }

        var isInstalled = false
        try {
            val packageManager = context.packageManager
            // Whitespace around the name is trimmed first. Any exception, including the
            // NameNotFoundException PackageManager throws for a missing package, leaves
            // isInstalled false.
            if (getPackageInfo(packageManager, pkgName?.trim(), 0) != null) {
                isInstalled = true
            }
        } catch (e: Exception) {
            FlowerLogger.e(TAG, e, "installed app error, packageName: $pkgName")
        }
        return isInstalled
    }

    // Package lookup routed through the Helios privacy hook, which may intercept the call.
    private fun getPackageInfo(manager: PackageManager, packageName: String?, flags: Int): PackageInfo? {
        val result: Result = HeliosApiHook().preInvoke(
            101312, "android/content/pm/PackageManager", "getPackageInfo", manager,
            arrayOf<Any?>(packageName, flags), "android.content.pm.PackageInfo",
            ExtraInfo(false, "(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;")
        )
        // When the hook intercepts, its returnValue replaces the real lookup, and a null value
        // reads as not installed.
        if (result.isIntercept) {
            return result.returnValue as PackageInfo?
        }
        // A null package name returns null without calling PackageManager.
        return manager.getPackageInfo(packageName ?: return null, flags)
    }

    /**
     * The class keeps no state between calls, so there is nothing to free.
     */
    override fun release() {

    }

    // Prefers the Bullet container's provider, falling back to the bridge's own provider.
    override fun <T> provideContext(clz: Class<T>): T? {
        val globalProvider = contextProviderFactory?.provideInstance(ContextProviderFactory::class.java)
        return globalProvider?.provideInstance(clz) ?: contextProviderFactory?.provideInstance(clz)
    }

    companion object {
        private const val TAG = "CampaignGetInstalledAppListMethod"
    }
}
