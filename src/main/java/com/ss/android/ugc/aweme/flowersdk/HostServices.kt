/*
 * Gathers the host app's service implementations into one read-only holder that can only be made
 * through the nested Builder. Each Builder setter stores one service and returns the same Builder
 * so calls can be chained, and build() passes the Builder to the private constructor, which copies
 * every field into a val. Changes made to the Builder after build() don't reach an instance
 * already built. Any service that was never set stays null, so callers must null-check each
 * property before use.
 */
package com.ss.android.ugc.aweme.flowersdk

import com.ss.android.ugc.aweme.flowersdk.host.api.ActivityProvider
import com.ss.android.ugc.aweme.flowersdk.host.api.AnalyticsTracker
import com.ss.android.ugc.aweme.flowersdk.host.api.ApiFactory
import com.ss.android.ugc.aweme.flowersdk.host.api.ConfigStore
import com.ss.android.ugc.aweme.flowersdk.host.api.EmptyModule
import com.ss.android.ugc.aweme.flowersdk.host.api.EventReporter
import com.ss.android.ugc.aweme.flowersdk.host.api.HostInfo
import com.ss.android.ugc.aweme.flowersdk.host.api.ImageSharer
import com.ss.android.ugc.aweme.flowersdk.host.api.Logger2
import com.ss.android.ugc.aweme.flowersdk.host.api.LogShare
import com.ss.android.ugc.aweme.flowersdk.host.api.Notifier
import com.ss.android.ugc.aweme.flowersdk.host.api.PreferenceStore
import com.ss.android.ugc.aweme.flowersdk.host.api.UrlRouter

/**
 * The private constructor means Builder.build() is the only way to create an instance; it reads
 * each service from the Builder once, at construction.
 */
class HostServices private constructor(builder: Builder) {

    /**
     * Null when appLogService() was not called on the Builder; the same holds for every property
     * below.
     */
    val appLogService: EventReporter? = builder.appLogService

    val logService: Logger2? = builder.logService

    val appDownloadService: UrlRouter? = builder.appDownloadService

    val metaSecService: Notifier? = builder.metaSecService

    val shareService: ImageSharer? = builder.shareService

    val hostInfoService: HostInfo? = builder.hostInfoService

    val networkService: ApiFactory? = builder.networkService

    val routeService: AnalyticsTracker? = builder.routeService

    val storageService: PreferenceStore? = builder.storageService

    val activityTaskService: ActivityProvider? = builder.activityTaskService

    val pluginService: EmptyModule? = builder.pluginService

    val appSettingsService: ConfigStore? = builder.appSettingsService

    val logShareService: LogShare? = builder.logShareService

    /**
     * build() does not clear or lock the Builder, so it can be called again, and each call gives a
     * separate HostServices with the values set at that moment.
     */
    class Builder {

        /**
         * Readable from outside but writable only through the matching setter; since setters take
         * non-null types, a field once set can be replaced but not reset to null.
         */
        var appLogService: EventReporter? = null
            private set

        var appDownloadService: UrlRouter? = null
            private set

        var metaSecService: Notifier? = null
            private set

        var shareService: ImageSharer? = null
            private set

        var hostInfoService: HostInfo? = null
            private set

        var networkService: ApiFactory? = null
            private set

        var routeService: AnalyticsTracker? = null
            private set

        var storageService: PreferenceStore? = null
            private set

        var activityTaskService: ActivityProvider? = null
            private set

        var pluginService: EmptyModule? = null
            private set

        var appSettingsService: ConfigStore? = null
            private set

        var logShareService: LogShare? = null
            private set

        var logService: Logger2? = null
            private set

        fun appLogService(appLogService: EventReporter): Builder {
            this.appLogService = appLogService
            return this
        }

        fun appDownloadService(appDownloadService: UrlRouter): Builder {
            this.appDownloadService = appDownloadService
            return this
        }

        fun metaSecService(metaSecService: Notifier): Builder {
            this.metaSecService = metaSecService
            return this
        }

        fun shareService(shareService: ImageSharer): Builder {
            this.shareService = shareService
            return this
        }


        fun hostInfoService(hostInfoService: HostInfo): Builder {
            this.hostInfoService = hostInfoService
            return this
        }

        fun networkService(networkService: ApiFactory): Builder {
            this.networkService = networkService
            return this
        }

        fun routeService(routeService: AnalyticsTracker): Builder {
            this.routeService = routeService
            return this
        }

        /**
         * The parameter is named storage, but it fills storageService.
         */
        fun storageService(storage: PreferenceStore): Builder {
            this.storageService = storage
            return this
        }

        fun activityTaskService(activityTaskService: ActivityProvider): Builder {
            this.activityTaskService = activityTaskService
            return this
        }

        fun pluginService(pluginService: EmptyModule): Builder {
            this.pluginService = pluginService
            return this
        }

        fun appSettingsService(appSettingsService: ConfigStore): Builder {
            this.appSettingsService = appSettingsService
            return this
        }

        fun logShareService(logShareService: LogShare): Builder {
            this.logShareService = logShareService
            return this
        }

        /**
         * The value passed as aLog fills logService, which HostServices exposes as logService.
         */
        fun logService(aLog: Logger2): Builder {
            this.logService = aLog
            return this
        }

        /**
         * No service is required: build() succeeds even with every field null.
         */
        fun build(): HostServices {
            return HostServices(this)
        }
    }

    /**
     * The labels are fixed text, not taken from property names, so several differ from them (for
     * example netWorkService and appSetting). appLogService and logShareService are left out of
     * the output.
     */
    override fun toString(): String {
        return "{logService=${logService}, appDownloadService=${appDownloadService}, " +
                "metaSecService=${metaSecService}, shareService=${shareService}, " +
                "hostInfoService=${hostInfoService}, netWorkService=${networkService}, " +
                "routeService=${routeService}, storageService=${storageService}, " +
                "actiivtyTaskService=${activityTaskService}, pluginService=${pluginService}, " +
                "appSetting=${appSettingsService}}"
    }

}
