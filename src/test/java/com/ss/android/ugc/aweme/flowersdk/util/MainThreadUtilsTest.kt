/*
 * Checks under Robolectric that MainThreadUtils.post queues its Runnable on the main looper
 * instead of running it at once, even when the caller is already on the main thread.
 */
package com.ss.android.ugc.aweme.flowersdk.util

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainThreadUtilsTest {

    @Test
    fun postQueuesEvenOnTheMainThread() {
        val ran = mutableListOf<Boolean>()
        assertTrue(MainThreadUtils.isMainThread())
        MainThreadUtils.post(Runnable { ran += MainThreadUtils.isMainThread() })
        assertEquals(emptyList<Boolean>(), ran)
        // Idling the main looper runs the queued task, which records true because it runs on the
        // main thread.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), ran)
    }
}
