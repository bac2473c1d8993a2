/*
 * Tells a web page which apps from a given set are installed. Each entry carries an app name and
 * one or more package names. The name goes into the result if any of its packages is found by the
 * package manager. Context lookup prefers a nested ContextProviderFactory. Errors during the scan
 * are logged, and the names collected so far are still returned as success.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import android.content.Context
import android.text.TextUtils
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.AppListParams
import com.ss.android.ugc.aweme.flowersdk.bullet.jsb.model.AppListResult
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger

class CampaignGetInstalledAppListMethod : AppListMethod() {


    /**
     * Same two-level lookup as the download method: nested factory first, outer factory second,
     * null if both miss.
     */
    override fun <T> provideContext(clz: Class<T>): T? {
        val provider = contextProviderFactory?.provideInstance(ContextProviderFactory::class.java)
        val c = provider?.provideInstance(clz)
        if (c != null) return c
        return contextProviderFactory?.provideInstance(clz)
    }

    override fun execute(
        params: AppListParams,
        callback: AppListCallback,
        type: XBridgePlatformType
    ) {
        val context = this.provideContext(Context::class.java)
        if (context == null) {
            callback.onFailure(-5, "context is null")
            return
        }
        val appList = params.appList
        // A null list fails with -3, while an empty list reaches success with an empty result.
        if (appList == null) {
            callback.onFailure(-3, "app list is null")
            return
        }
        FlowerLogger.logInfo("CampaignGetInstalledAppListMethod", "get install app", "${appList.size}")

        val appsInfo: ArrayList<String> = arrayListOf()
        try {
            for (item in appList) {
                val pkgNames = item.packageNames
                // Several alternative package names may be given, separated by "|"
                if (pkgNames != null && pkgNames.contains("|")) {
                    // The break stops at the first installed alternative, so for "a|b" with both
                    // installed the name is added once. If only b is installed, the name is still
                    // added after a is checked.
                    for (packageName in pkgNames.split("|")) {
                        if (isAppInstalled(context, packageName)) {
                            appsInfo.add(item.appName)
                            break
                        }
                    }
                } else {
                    // Without "|", the whole string is treated as one package name; a null or
                    // empty value makes isAppInstalled return false.
                    if (isAppInstalled(context, item.packageNames)) {
                        appsInfo.add(item.appName)
                    }
                }
            }
        } catch (e: Exception) {
            // The try wraps the whole loop, so one exception ends the scan and later entries are
            // skipped, but the partial list is still reported.
            FlowerLogger.logError("CampaignGetInstalledAppListMethod", e, "gen app info error")
        }
        FlowerLogger.logInfo("CampaignGetInstalledAppListMethod", "appListResult: ${appsInfo.toString()}")
        callback.onSuccess(
            AppListResult(installedAppNameList = appsInfo)
        )
    }

    private fun isAppInstalled(context: Context, packageName: String?): Boolean {
        var installed: Boolean
        if (TextUtils.isEmpty(packageName)) {
            return false
        }
        try {
            // trim drops spaces left around names after splitting on "|". getPackageInfo throws
            // for a package that is not installed, and the catch turns that into false.
            val packageInfo = context.packageManager.getPackageInfo(packageName!!.trim(), 0)
            installed = packageInfo != null
        } catch (e: Exception) {
            installed = false
            FlowerLogger.logError("CampaignGetInstalledAppListMethod", e, "installed app error, packageName: $packageName")
        }
        return installed
    }

    companion object

}
