/*
 * Checks that FlowerSDKMonitor passes whitelisted events to the host reporter and drops other
 * events. The host is started through CampaignSettingsTest.Host, and the reporter's output is read
 * from the MobClickHelper log tag, one message per event.
 */
package com.ss.android.ugc.aweme.flowersdk.common.monitor

import com.ss.android.ugc.aweme.flowersdk.feature.common_setting.impl.CampaignSettingsTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** The plug-in's monitor: whitelisted events reach the host's event reporter. */
@RunWith(RobolectricTestRunner::class)
class FlowerSDKMonitorTest {

    private fun hostEvents() = ShadowLog.getLogsForTag("MobClickHelper").map { it.msg }

    @Test
    fun whitelistedEventsGoToTheHostReporterFlattened() {
        // Starts the plug-in and waits for its settings, so the monitor has a running host to
        // report to.
        CampaignSettingsTest.Host.start()
        // Clears the start-up logs, so only the two calls below are counted.
        ShadowLog.clear()

        FlowerSDKMonitor.monitorEvent("flower_sdk_router_open", JSONObject().put("schema", "s"), JSONObject().put("cost", 5), JSONObject().put("from", "test"))
        FlowerSDKMonitor.monitorEvent2("flower_sdk_not_listed")

        val sent = hostEvents()
        // Only the listed event arrives, as one onEventV3 line holding the keys of all three JSON
        // objects flattened together. The unlisted event is never logged.
        assertEquals(1, sent.size)
        assertTrue(sent[0], sent[0].startsWith("onEventV3 flower_sdk_router_open"))
        assertTrue(sent[0], listOf("schema=s", "cost=5", "from=test").all { sent[0].contains(it) })
    }
}
