/*
 * Answers campaign.checkAppsInfo by reporting, for each package name in pkg_list, whether the app
 * is installed and enabled and, when it is found, its version code and name. handle walks the
 * list, calls queryPackageInfo for each entry and builds an apps_info JSON object keyed by package
 * name. queryPackageInfo sends the PackageManager lookup through the API hook, so the hook may
 * supply the answer instead. A lookup failure for one package only marks that package as not
 * installed. Any other error fails the whole call with -2, and a missing context fails it with -1.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.jsb

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils

import com.bytedance.helios.statichook.api.ExtraInfo
import com.bytedance.helios.statichook.api.HeliosApiHook
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.optArray
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod

import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger

import org.json.JSONObject

@XBridgeMethod(
        biz = "flower",
        name = "campaign.checkAppsInfo",
)
class CheckAppsInfoMethod : XCoreBridgeMethod(), StatefulMethod {

    private val tag = "CheckAppsInfoMethod"

    override val name: String = "campaign.checkAppsInfo"

    override val access: com.bytedance.ies.xbridge.XBridgeMethod.Access =
        com.bytedance.ies.xbridge.XBridgeMethod.Access.PROTECT

    override fun handle(
        params: XReadableMap,
        callback: com.bytedance.ies.xbridge.XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        // A missing pkg_list gives null, and the call then still succeeds with an empty apps_info.
        val pkgList = params.optArray("pkg_list", null)
        val context = provideContext(Context::class.java)
        if (context != null) {
            FlowerLogger.info(tag, "get appinfo size", "${pkgList?.size()}")
            val appsInfo = JSONObject()
            try {
                if (pkgList != null) {
                    // For example, ["a.b", ""] gives {"a.b": {...}, "": {}}, because a blank name
                    // skips the lookup but is still added. A repeated name replaces its earlier
                    // entry with the same data.
                    for (i in 0 until pkgList.size()) {
                        val appInfo = JSONObject()
                        val pkg = pkgList.getString(i)
                        if (!TextUtils.isEmpty(pkg)) {
                            try {
                                val packageInfo = queryPackageInfo(
                                    context.packageManager,
                                    pkg, 0
                                )
                                if (packageInfo != null) {
                                    // longVersionCode exists from API 28, and O_MR1 is API 27, so
                                    // older devices fall back to the int versionCode.
                                    if (Build.VERSION.SDK_INT >
                                        Build.VERSION_CODES.O_MR1
                                    ) {
                                        appInfo.put(
                                            "version_code",
                                            packageInfo.longVersionCode
                                        )
                                    } else {
                                        appInfo.put(
                                            "version_code",
                                            packageInfo.versionCode
                                        )
                                    }
                                    appInfo.put(
                                        "version_name",
                                        packageInfo.versionName
                                    )
                                    // An app that is found but disabled reports is_install 0 while
                                    // still carrying its version fields.
                                    appInfo.put(
                                        "is_install",
                                        if (packageInfo.applicationInfo?.enabled == true) 1 else 0
                                    )
                                } else {
                                    appInfo.put("is_install", 0)
                                }
                            } catch (e: Exception) {
                                // getPackageInfo throws NameNotFoundException when the package is
                                // not present, so the package lands here and is marked as not
                                // installed.
                                appInfo.put("is_install", 0)
                            }
                        }
                        appsInfo.put(pkg, appInfo)
                    }
                }
                onSuccess(
                    callback, mutableMapOf<String, Any>("apps_info" to appsInfo), "success"
                )
            } catch (e: Throwable) {
                // Only errors outside the per-package try reach this point, such as reading
                // pkg_list or building the JSON, and they fail the whole request.
                onFailure(callback, -2, e.toString())
                FlowerLogger.error(
                    tag, e, "gen app info error"
                )
            }
        } else {
            onFailure(callback, -1, "context_null")
        }
    }

    // 经 Helios 钩子查询包信息，被拦截时返回钩子给出的结果
    private fun queryPackageInfo(
        packageManager: PackageManager, packageName: String,
        flag: Int
    ): PackageInfo? {
        // The hook is asked first with the call's owner class, method name, receiver, arguments
        // and signature. When it intercepts, its returnValue replaces the real lookup and may be
        // null.
        val preInvoke = HeliosApiHook().preInvoke(
            101312, "android/content/pm/PackageManager",
            "getPackageInfo", packageManager, arrayOf<Any>(packageName, flag), "android.content.pm.PackageInfo",
            ExtraInfo(
                false, "(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;"
            )
        )
        return if (preInvoke.isIntercept) {
            preInvoke.returnValue as PackageInfo?
        } else {
            packageManager.getPackageInfo(packageName, flag)
        }
    }

}
