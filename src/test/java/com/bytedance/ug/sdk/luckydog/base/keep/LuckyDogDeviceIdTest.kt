package com.bytedance.ug.sdk.luckydog.base.keep

import com.ss.android.common.applog.TeaAgent
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** LuckyDog started by the plug-in's init while the host already knows its device id (a JVM of its own: LuckyDog starts once). */
@RunWith(RobolectricTestRunner::class)
class LuckyDogDeviceIdTest {

    @After
    fun tearDown() {
        System.clearProperty(TeaAgent.PROP_DEVICE_ID)
    }

    @Test
    fun aDeviceIdKnownAtStartReachesTheContainer() {
        System.setProperty(TeaAgent.PROP_DEVICE_ID, "7001")
        LuckyDogSDKImplTest.startPlugin()
        assertTrue(ShadowLog.getLogsForTag("LuckyDogContainer").any { it.msg == "onDeviceIdUpdate: 7001" })
    }
}
