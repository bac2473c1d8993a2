/*
 * Bundles the host's service objects into one read-only holder, created through the nested
 * Builder. Callers chain Builder setters for whichever services they have, then call build(). The
 * private constructor then copies every Builder value into its own fields in init. The outer
 * object exposes each service through a getter, and a service that was never set reads as null, so
 * callers must handle a missing service.
 */
package com.ss.android.ugc.aweme.flowersdk

import com.ss.android.ugc.aweme.flowersdk.host.api.ActivityTaskService
import com.ss.android.ugc.aweme.flowersdk.host.api.AppDownloadService
import com.ss.android.ugc.aweme.flowersdk.AppLogService
import com.ss.android.ugc.aweme.flowersdk.AppSettingsService
import com.ss.android.ugc.aweme.flowersdk.HostInfoService
import com.ss.android.ugc.aweme.flowersdk.LogService
import com.ss.android.ugc.aweme.flowersdk.LogShareService
import com.ss.android.ugc.aweme.flowersdk.NetworkService
import com.ss.android.ugc.aweme.flowersdk.PluginService
import com.ss.android.ugc.aweme.flowersdk.RouteService
import com.ss.android.ugc.aweme.flowersdk.ShareService
import com.ss.android.ugc.aweme.flowersdk.StorageService
import com.ss.android.ugc.aweme.flowersdk.host.api.HostEventTracker

class HostServiceDepend private constructor(builder: Builder) {

  /**
   * All thirteen fields are private and assigned only in init, so an instance never changes after
   * build(); the null initialisers are overwritten at once by the Builder's values.
   */
  private var appDownloadService: AppDownloadService? = null
  private var logService: LogService? = null
  private var metaSecService: HostEventTracker? = null
  private var shareService: ShareService? = null
  private var hostInfoService: HostInfoService? = null
  private var netWorkService: NetworkService? = null
  private var routeService: RouteService? = null
  private var storageService: StorageService? = null
  private var activityTaskService: ActivityTaskService? = null
  private var pluginService: PluginService? = null
  private var appSettingsService: AppSettingsService? = null
  private var appLogService: AppLogService? = null
  private var logShareService: LogShareService? = null

  /**
   * Takes a snapshot of the Builder. Setter calls made on the same Builder after build() do not
   * reach this instance, and calling build() again yields a new instance sharing the same service
   * objects.
   */
  init {
    appDownloadService = builder.getAppDownloadService()
    logService = builder.getLogService()
    metaSecService = builder.getMetaSecService()
    shareService = builder.getShareService()
    hostInfoService = builder.getHostInfoService()
    // The field is spelled netWorkService while the accessors say Network; the value copied is the
    // same one passed to setNetworkService.
    netWorkService = builder.getNetworkService()
    routeService = builder.getRouteService()
    storageService = builder.getStorageService()
    activityTaskService = builder.getActivityTaskService()
    pluginService = builder.getPluginService()
    appSettingsService = builder.getAppSettingsService()
    appLogService = builder.getAppLogService()
    logShareService = builder.getLogShareService()
  }

  /**
   * Returns null when setLogService was never called on the Builder; every getter below follows
   * the same rule for its own service.
   */
  fun getLogService(): LogService? {
    return logService
  }

  fun getAppLogService(): AppLogService? {
    return appLogService
  }

  fun getAppDownloadService(): AppDownloadService? {
    return appDownloadService
  }

  /**
   * Returns whatever was passed to Builder.setMetaSecService, typed as HostEventTracker.
   */
  fun getMetaSecService(): HostEventTracker? {
    return metaSecService
  }

  fun getShareService(): ShareService? {
    return shareService
  }

  fun getHostInfoService(): HostInfoService? {
    return hostInfoService
  }

  fun getNetworkService(): NetworkService? {
    return netWorkService
  }

  fun getRouteService(): RouteService? {
    return routeService
  }

  fun getStorageService(): StorageService? {
    return storageService
  }

  fun getActivityTaskService(): ActivityTaskService? {
    return activityTaskService
  }

  fun getPluginService(): PluginService? {
    return pluginService
  }

  fun getAppSettingsService(): AppSettingsService? {
    return appSettingsService
  }

  fun getLogShareService(): LogShareService? {
    return logShareService
  }

  /**
   * Lists eleven of the services by reference, and a null service prints as the text null.
   * appLogService and logShareService are not included, and the activity-task and app-settings
   * entries use labels that differ from their field names.
   */
  override fun toString(): String {
    return "{" +
      "logService=" + logService +
      ", appDownloadService=" + appDownloadService +
      ", metaSecService=" + metaSecService +
      ", shareService=" + shareService +
      ", hostInfoService=" + hostInfoService +
      ", netWorkService=" + netWorkService +
      ", routeService=" + routeService +
      ", storageService=" + storageService +
      ", actiivtyTaskService=" + activityTaskService +
      ", pluginService=" + pluginService +
      ", appSetting=" + appSettingsService +
      "}";
  }

  /**
   * A mutable collector with no required setter, so build() succeeds even when nothing was set and
   * yields an instance whose getters all return null.
   */
  class Builder {
    private var appDownloadService: AppDownloadService? = null
    private var logService: LogService? = null
    private var metaSecService: HostEventTracker? = null
    private var shareService: ShareService? = null
    private var hostInfoService: HostInfoService? = null
    private var appLogService: AppLogService? = null
    private var netWorkService: NetworkService? = null
    private var routeService: RouteService? = null
    private var storageService: StorageService? = null
    private var activityTaskService: ActivityTaskService? = null
    private var pluginService: PluginService? = null
    private var appSettingsService: AppSettingsService? = null
    private var logShareService: LogShareService? = null

    /**
     * Each setter accepts only a non-null service and overwrites any earlier value for that slot,
     * so the last call wins. It returns this same Builder so calls chain, for example
     * Builder().setLogService(a).setRouteService(b).build().
     */
    fun setAppDownloadService(appDownloadService: AppDownloadService): Builder {
      this.appDownloadService = appDownloadService
      return this
    }

    fun setLogService(aLog: LogService): Builder {
      this.logService = aLog
      return this
    }

    fun setMetaSecService(metaSecService: HostEventTracker): Builder {
      this.metaSecService = metaSecService
      return this
    }

    fun setShareService(shareService: ShareService): Builder {
      this.shareService = shareService
      return this
    }

    fun setHostInfoService(hostInfoService: HostInfoService): Builder {
      this.hostInfoService = hostInfoService
      return this
    }

    fun setAppLogService(appLogService: AppLogService): Builder {
      this.appLogService = appLogService
      return this
    }

    fun setNetworkService(networkService: NetworkService): Builder {
      this.netWorkService = networkService;
      return this;
    }

    fun setRouteService(routeService: RouteService): Builder {
      this.routeService = routeService;
      return this;
    }

    fun setStorageService(storage: StorageService): Builder {
      this.storageService = storage;
      return this;
    }

    fun setActivityTaskService(activityTaskService: ActivityTaskService): Builder {
      this.activityTaskService = activityTaskService;
      return this;
    }

    fun setPluginService(pluginService: PluginService): Builder {
      this.pluginService = pluginService;
      return this;
    }

    fun setAppSettingsService(appSettingsService: AppSettingsService): Builder {
      this.appSettingsService = appSettingsService;
      return this;
    }

    fun setLogShareService(logShareService: LogShareService): Builder {
      this.logShareService = logShareService;
      return this;
    }

    /**
     * These getters let the outer class's init read the Builder's private fields; each returns
     * null for a slot not yet set.
     */
    fun getAppDownloadService(): AppDownloadService? {
      return appDownloadService
    }

    fun getLogService(): LogService? {
      return logService
    }

    fun getMetaSecService(): HostEventTracker? {
      return metaSecService
    }

    fun getShareService(): ShareService? {
      return shareService
    }

    fun getHostInfoService(): HostInfoService? {
      return hostInfoService
    }

    fun getAppLogService(): AppLogService? {
      return appLogService
    }

    fun getNetworkService(): NetworkService? {
      return netWorkService
    }

    fun getRouteService(): RouteService? {
      return routeService;
    }

    fun getStorageService(): StorageService? {
      return storageService;
    }

    fun getActivityTaskService(): ActivityTaskService? {
      return activityTaskService;
    }

    fun getPluginService(): PluginService? {
      return pluginService;
    }

    fun getAppSettingsService(): AppSettingsService? {
      return appSettingsService;
    }

    fun getLogShareService(): LogShareService? {
      return logShareService;
    }

    /**
     * Hands this Builder to the private constructor, which is the only way to create a
     * HostServiceDepend; the Builder stays usable afterwards.
     */
    fun build(): HostServiceDepend {
      return HostServiceDepend(this)
    }
  }

}
