/*
 * Drives the popup and notification queues in Robolectric by feeding sync messages into
 * LuckyDogSDK.onSyncDataUpdate and checking what WindowHost is handed. In these tests msg_type 3
 * carries popups (popup_id) and msg_type 1 carries letters (letter_id). WindowHost.open decides
 * whether windows are shown: a test closes it so popups pile up in DialogActivityManager's queue,
 * then reopens it and calls tryShowDialog. The SDK does its work on a real-time executor, so every
 * wait goes through until, and progress is read from the app-log events in ShadowLog through
 * reported rather than from storage.
 */
package com.bytedance.ug.sdk.luckydog.window

import android.app.Activity
import com.bytedance.ug.sdk.luckydog.api.LuckyDogSDK
import com.bytedance.ug.sdk.luckydog.api.callback.ILuckyCleanCacheService
import com.bytedance.ug.sdk.luckydog.api.window.WindowData
import com.bytedance.ug.sdk.luckydog.window.dialog.DialogActivityManager
import com.bytedance.ug.sdk.luckydog.window.dialog.DialogRequest
import com.bytedance.ug.sdk.luckydog.window.events.WindowLocalStorage
import com.bytedance.ug.sdk.luckydog.window.notification.NotificationRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import androidx.fragment.app.FragmentActivity
import com.bytedance.ug.sdk.luckydog.api.settings.ILuckyDogCommonSettingsService
import standin.server.StandInServer
import java.io.File
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The rules the popup and notification queues rest on: priority, expiry, allow and block lists (own and the server's); and the cache cleaners. */
@RunWith(RobolectricTestRunner::class)
class WindowQueueRulesTest {

    /**
     * DialogActivityManager's queue outlives a test, so it is cleared here. The plain Activity
     * resumed last is the page on top, and its class name is the one the block and allow lists
     * name.
     */
    @Before
    fun setUp() {
        WindowHost.start()
        DialogActivityManager.clearQueue()
        Robolectric.buildActivity(Activity::class.java).setup()
    }

    /** lets what the shown windows left pending (the 2 s dialog start guard, notification durations) run out */
    @After
    fun tearDown() = ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS)

    /**
     * The data text is spliced in raw, so it must be JSON object text. System.nanoTime() gives
     * each message its own msg_id, even for two syncs sent back to back.
     */
    private fun sync(msgType: Int, data: String) =
        LuckyDogSDK.onSyncDataUpdate(WindowData().apply { this.data = """{"msg_id":${System.nanoTime()},"msg_type":$msgType,"data":$data}""".toByteArray() })

    /**
     * Runs the main looper in 100 ms steps until [done] holds. The bound is real time (20 s), not a count of steps: the
     * SDK's executor runs in real time and on a loaded machine (or cold, in the class's first test) its work can take
     * longer than a fixed number of looper steps.
     */
    private fun until(done: () -> Boolean): Boolean {
        // The deadline is fixed once, so slow steps shorten the loop instead of stretching it.
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20)
        while (System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            // The condition is checked after each looper step, so it returns as soon as it holds.
            // On timeout it returns false, and every caller asserts on that result.
            if (done()) return true
            // The short real sleep gives the executor threads time to post their work onto the
            // looper.
            Thread.sleep(20)
        }
        return false
    }

    /**
     * Whether the SDK has reported [event] for [id] (its app-log events reach the host's MobClickHelper, which logs
     * them). The test waits on these, not on storage: the stored popup and letter sets are shared, unlocked, between
     * the sync, the executor and the main thread, and a read while another thread rewrites a set can cache the old
     * set for every later reader.
     */
    private fun reported(event: String, id: Long, reason: String = "") = ShadowLog.getLogsForTag("MobClickHelper").any {
        // [,}] stops a prefix id from matching. For example, id 92 does not match "popup_id=921,"
        // because "1" follows "92". The default reason "" is contained in every message, so it
        // adds no filter.
        it.msg.startsWith("onEventV3 $event {") && Regex("""_id=$id[,}]""").containsMatchIn(it.msg) && reason in it.msg
    }

    /** Past the 2 s start guard of the popup just shown and the queue's next 5 s poll, so a wrongly eligible popup would show too. */
    private fun settle() = ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)

    /**
     * A getter, so every use reads the clock afresh and lands 600 000 ms (ten minutes) ahead.
     */
    private val later get() = System.currentTimeMillis() + 600_000
    /**
     * The casts throw if the host was handed another kind of window.
     */
    private fun shownPopups() = WindowHost.dialogs.map { (it as DialogRequest).popupId }
    private fun shownLetters() = WindowHost.notifications.map { (it as NotificationRequest).notificationModel.notificationId }

    @Test
    fun higherPriorityPopupLeavesTheQueueFirst() {
        // Closed, so both popups stay queued until the host reopens.
        WindowHost.open = false
        sync(3, """{"popup_id":911,"popup_type":1,"title":"low","priority":1,"ts_expire_ms":$later}""")
        assertTrue(until { DialogActivityManager.hasDialog(911) })
        sync(3, """{"popup_id":912,"popup_type":1,"title":"high","priority":4,"ts_expire_ms":$later}""")
        assertTrue(until { DialogActivityManager.hasDialog(911) && DialogActivityManager.hasDialog(912) })
        // Drops anything recorded while closed, so first() is what the reopened queue gives out.
        WindowHost.dialogs.clear()
        WindowHost.open = true
        LuckyDogSDK.tryShowDialog(false)
        assertTrue(until { WindowHost.dialogs.isNotEmpty() })
        // Priority 4 leaves before priority 1 even though it arrived second, and 911 stays queued
        // behind it.
        assertEquals(912L, shownPopups().first())
        assertTrue(DialogActivityManager.hasDialog(911))
    }

    /**
     * Neither popup sets a priority, so only arrival order can decide.
     */
    @Test
    fun samePriorityPopupsLeaveInArrivalOrder() {
        WindowHost.open = false
        sync(3, """{"popup_id":951,"popup_type":1,"title":"first","ts_expire_ms":$later}""")
        assertTrue(until { DialogActivityManager.hasDialog(951) })
        sync(3, """{"popup_id":952,"popup_type":1,"title":"second","ts_expire_ms":$later}""")
        assertTrue(until { DialogActivityManager.hasDialog(952) })
        WindowHost.dialogs.clear()
        WindowHost.open = true
        LuckyDogSDK.tryShowDialog(false)
        assertTrue(until { WindowHost.dialogs.isNotEmpty() })
        assertEquals(951L, shownPopups().first())
    }

    @Test
    fun expiredPopupsAndNotificationsNeverReachTheHost() {
        // The popup expired 60 s ago, so it is dequeued with reason=expired instead of shown.
        sync(3, """{"popup_id":921,"popup_type":1,"title":"old","ts_expire_ms":${System.currentTimeMillis() - 60_000}}""")
        assertTrue(until { reported("luckydog_pop_dequeue", 921, "reason=expired") })
        sync(3, """{"popup_id":922,"popup_type":1,"title":"new","ts_expire_ms":$later}""")
        // The fresh popup still shows, so the queue was live when 921 was dropped.
        assertTrue(until { 922L in shownPopups() })
        assertFalse(921L in shownPopups())

        // a notification without ts_expire_ms counts as expired, as one whose time has passed; each is dropped (from
        // the queue and from storage) when its turn comes. Each letter waits for the one before: the stored set is
        // rewritten, unlocked, by the sync (adding) and by the executor (dropping), so letters sent back to back lose
        // one another's writes.
        for ((id, rest) in listOf(923L to """"title":"no expiry"""", 924L to """"title":"old","ts_expire_ms":${System.currentTimeMillis() - 60_000}""")) {
            // Both letters are dropped through the same expired path, whether ts_expire_ms is
            // missing or in the past.
            sync(1, """{"letter_id":$id,$rest}""")
            assertTrue(until { reported("luckydog_fake_push_dequeue", id, "reason=expired") })
        }
        sync(1, """{"letter_id":925,"title":"new","ts_expire_ms":$later}""")
        LuckyDogSDK.tryShowNotification()
        assertTrue(until { 925L in shownLetters() })
        // Gives any dropped letter the time it would need to show, so the next check would catch
        // it.
        settle()
        assertEquals(listOf(925L), shownLetters())
    }

    @Test
    fun blockListKeepsPopupsAndNotificationsOffThatActivity() {
        // The class name of the Activity resumed in setUp, which is the page on top.
        val here = Activity::class.java.name
        // the blocked popup is queued (and stays there) before the free one comes, so it is in the queue whenever the
        // free one shows and at the polls after
        sync(3, """{"popup_id":931,"popup_type":1,"title":"blocked","position":4,"android_block_list":["$here"],"ts_expire_ms":$later}""")
        assertTrue(until { DialogActivityManager.hasDialog(931) })
        // This popup's block list names another page, so it is eligible here.
        sync(3, """{"popup_id":932,"popup_type":1,"title":"free","position":4,"android_block_list":["other.Page"],"ts_expire_ms":$later}""")
        assertTrue(until { 932L in shownPopups() })
        settle()
        assertFalse(931L in shownPopups())
        // A blocked popup is held in the queue, not dropped.
        assertTrue(DialogActivityManager.hasDialog(931))

        sync(1, """{"letter_id":933,"title":"blocked","position":4,"android_block_list":["$here"],"ts_expire_ms":$later}""")
        // Waits on the enqueue event rather than the stored set, for the reason given on reported.
        assertTrue(until { reported("luckydog_fake_push_enqueue", 933) })
        sync(1, """{"letter_id":934,"title":"free","ts_expire_ms":$later}""")
        LuckyDogSDK.tryShowNotification()
        assertTrue(until { 934L in shownLetters() })
        // past the shown letter's 3 s on screen (the queue is closed meanwhile) and the next poll
        settle()
        assertFalse(933L in shownLetters())
    }

    @Test
    fun allowListShowsPopupsAndNotificationsOnlyOnListedActivities() {
        val here = Activity::class.java.name
        // This popup is allowed only on another page, so it must wait while this Activity is on
        // top.
        sync(3, """{"popup_id":961,"popup_type":1,"title":"elsewhere","position":3,"android_allow_list":["other.Page"],"ts_expire_ms":$later}""")
        assertTrue(until { DialogActivityManager.hasDialog(961) })
        sync(3, """{"popup_id":962,"popup_type":1,"title":"here","position":3,"android_allow_list":["$here"],"ts_expire_ms":$later}""")
        assertTrue(until { 962L in shownPopups() })
        settle()
        assertFalse(961L in shownPopups())
        // Like a blocked popup, a popup held back by its allow list stays queued.
        assertTrue(DialogActivityManager.hasDialog(961))

        sync(1, """{"letter_id":963,"title":"elsewhere","position":3,"android_allow_list":["other.Page"],"ts_expire_ms":$later}""")
        assertTrue(until { reported("luckydog_fake_push_enqueue", 963) })
        sync(1, """{"letter_id":964,"title":"here","position":3,"android_allow_list":["$here"],"ts_expire_ms":$later}""")
        LuckyDogSDK.tryShowNotification()
        assertTrue(until { 964L in shownLetters() })
        assertFalse(963L in shownLetters())
    }

    @Test
    fun serverBlockListHoldsPopupsAndNotificationsWhileThatActivityIsOnTop() {
        // the static settings block FragmentActivity for this app (id 0): data.common_info.notification_config
        val server = StandInServer(File("src/test/resources/window-rules")).also { System.setProperty("flower.network.host", it.baseUrl()) }
        try {
            LuckyDogSDK.getSettingsService().updateSettingIfNeededFromScene(ILuckyDogCommonSettingsService.Channel.STATIC, "rules_test")
            // The fetch completes off the main thread, so the test waits for the key to appear.
            assertTrue(until { LuckyDogSDK.getSettingsService().getSettingsByKey(ILuckyDogCommonSettingsService.Channel.STATIC, "data.common_info.notification_config") != null })
        } finally {
            // Runs even if the fetch fails, so later tests never reach a stopped server through
            // the property.
            server.stop()
            System.clearProperty("flower.network.host")
        }
        // FragmentActivity is now on top, and the settings just fetched block it.
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        sync(3, """{"popup_id":971,"popup_type":1,"title":"held","ts_expire_ms":$later}""")
        sync(1, """{"letter_id":972,"title":"held","ts_expire_ms":$later}""")
        LuckyDogSDK.tryShowNotification()
        assertTrue(until { DialogActivityManager.hasDialog(971) })
        // Both windows stay held for 3 s; the popup is queued but neither window is handed to the
        // host.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertTrue(WindowHost.dialogs.isEmpty() && WindowHost.notifications.isEmpty())

        // on a page the server does not block, both show
        Robolectric.buildActivity(Activity::class.java).setup()
        // Both queues are asked again once the unblocked page is on top.
        LuckyDogSDK.tryShowDialog(false)
        LuckyDogSDK.tryShowNotification()
        assertTrue(until { 971L in shownPopups() && 972L in shownLetters() })
    }

    @Test
    fun cacheCleanersWipeStoredPopupsNotificationsAndQueues() {
        // Closed, so the popup stays queued for the cleaner to remove.
        WindowHost.open = false
        sync(3, """{"popup_id":941,"popup_type":1,"title":"kept","ts_expire_ms":$later}""")
        sync(1, """{"letter_id":942,"title":"kept","ts_expire_ms":$later}""")
        // orEmpty treats an absent stored set as empty.
        assertTrue(until { DialogActivityManager.hasDialog(941) && WindowLocalStorage.getNotificationSet().orEmpty().isNotEmpty() })

        // The cleaners are loaded by name through reflection and need a public no-argument
        // constructor.
        for (name in listOf("LuckyDialogCleanCacheImpl", "LuckyNotificationCleanCacheImpl")) {
            (Class.forName("com.bytedance.ug.sdk.luckydog.window.keep.$name").getDeclaredConstructor().newInstance() as ILuckyCleanCacheService).onClean()
        }
        // After onClean, the queue and both stored sets must hold nothing.
        assertFalse(DialogActivityManager.hasDialog(941))
        assertTrue(WindowLocalStorage.getPopupSet().orEmpty().isEmpty())
        assertTrue(WindowLocalStorage.getNotificationSet().orEmpty().isEmpty())
    }
}
