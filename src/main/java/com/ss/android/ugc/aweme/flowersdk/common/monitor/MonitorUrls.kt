/*
 * Fixed address lists, rebuilt on each call: one list for fetching settings and one for uploading
 * reports.
 */
package com.ss.android.ugc.aweme.flowersdk.common.monitor

/**
 * Where the monitor sdk (aid 2022) fetches its config and sends its reports.
 */
object MonitorUrls {

    object Config {
        fun configUrls(): List<String> = listOf("https://monitor-host.example/monitor/appmonitor/v2/settings")

        fun reportUrls(): List<String> = listOf("https://monitor-host.example/monitor/collect/")
    }
}
