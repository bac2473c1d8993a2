// Stand-in for the host app's app-context library (com.bytedance.ies.ugc.appcontext), which no registry serves:
// answers app facts from the installed package and from system properties (flower.app.id, flower.app.channel,
// flower.app.douyin_lite).
package com.bytedance.ies.ugc.appcontext

import android.content.Context
import android.content.pm.ApplicationInfo

object AppContextManager {

    /** Lets Kotlin callers write AppContextManager.INSTANCE as Java callers do. */
    @Suppress("PropertyName")
    val INSTANCE: AppContextManager
        get() = this

    val applicationContext: Context
        @JvmName("applicationContextValue") get() = getApplicationContext()

    val isDouyinLite: Boolean
        @JvmName("isDouyinLiteValue") get() = isDouyinLite()

    val appId: Int
        @JvmName("appIdValue") get() = getAppId()

    @JvmStatic
    fun getApplicationContext(): Context =
        ApplicationHolder.getApplication()
            ?: throw IllegalStateException("no Application in this process")

    @JvmStatic
    fun isDouyinLite(): Boolean = System.getProperty("flower.app.douyin_lite", "false").toBoolean()

    @JvmStatic
    fun getAppId(): Int = System.getProperty("flower.app.id")?.toIntOrNull() ?: 0

    @JvmStatic
    fun getChannel(): String = System.getProperty("flower.app.channel", "release")

    @JvmStatic
    fun getAppName(): String {
        val app = ApplicationHolder.getApplication() ?: return ""
        return app.applicationInfo.loadLabel(app.packageManager).toString()
    }

    @JvmStatic
    fun getBussinessVersionName(): String = packageInfo()?.versionName ?: ""

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getVersionCode(): Long = packageInfo()?.versionCode?.toLong() ?: 0L

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getUpdateVersionCode(): Long = packageInfo()?.versionCode?.toLong() ?: 0L

    @JvmStatic
    fun isDebug(): Boolean {
        val app = ApplicationHolder.getApplication() ?: return false
        return (app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    private fun packageInfo() = try {
        val app = ApplicationHolder.getApplication()
        app?.packageManager?.getPackageInfo(app.packageName, 0)
    } catch (t: Throwable) {
        null
    }
}
