/*
 * Starts the plug-in through StageStart, so that the stage settings and the server time are in
 * place. It then polls XTabService for notice hint 35 while waitFor moves the device clock: the
 * hint must appear with the card text and the badge URL, and must disappear once the clock passes
 * its end.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.xtab_manager

import com.ss.android.ugc.aweme.aweme_flower_impl.stage.StageStart
import com.ss.android.ugc.aweme.xtab.XTabService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 7: the XTab badge that the plug-in's start sets up follows the card-collection stage. The
 * host's XTab drops a badge after its end time by the device's wall clock, and the card badge ends
 * at a fixed time of the campaign (2022-01-24): the XTab stand-in is instrumented, so that it reads
 * the device's clock as Robolectric keeps it (not the date of the machine that runs the test).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.ss.android.ugc.aweme.xtab"])
class XtabBadgeTest {

    @Test
    fun badgeShowsTheCardResourceWhileCardsAreCollectedAndHidesAfter() {
        StageStart.plugin()
        assertTrue(StageStart.waitFor { XTabService.isXTabNoticeHintShowing(35) })
        // The hint is read only after it is showing, so its text and url are those of the live
        // hint.
        val hint = XTabService.getXTabNoticeHint(35)
        assertEquals("collect cards", hint.text)
        assertEquals("https://files.example/badge.json", hint.url)

        // the card collection ends 30 s later
        assertTrue(StageStart.waitFor { !XTabService.isXTabNoticeHintShowing(35) })
    }
}
