/*
 * Tests the task-submit path. Each test points the network host at a StandInServer over a chosen
 * folder, calls uploadTaskDone on the plug-in's task API, waits for its callback, and then counts
 * the submit_job requests the server recorded. The retry delay is set to 1 through a system
 * property before the plug-in starts, and stop() shuts the server down after each test.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.task

import com.ss.android.ugc.aweme.aweme_flower_api.task.model.TaskDoneResponse
import com.ss.android.ugc.aweme.aweme_flower_impl.PluginStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.server.StandInServer
import java.io.File
import java.nio.file.Files

/** Job 1: the host submits a task through IFlowerTaskApi; the stand-in server answers. */
@RunWith(RobolectricTestRunner::class)
class FlowerTaskTest {

    /**
     * Assigned by serve(), so each test must call serve before stop() runs.
     */
    private lateinit var server: StandInServer

    @Before
    fun start() {
        System.setProperty("abmock.upload_task_done_retry_time", "1")
        PluginStart.plugin()
    }

    @After
    fun stop() = server.stop()

    private fun serve(folder: File) {
        // The server answers a path from the file at that same path under folder; for example,
        // aweme/ug/task/submit_job.json answers the submit.
        server = StandInServer(folder)
        System.setProperty("flower.network.host", server.baseUrl())
    }

    private fun submit(token: String): TaskDoneResponse? {
        var answer: TaskDoneResponse? = null
        var told = false
        // told is kept apart from answer because a network failure calls back with null, which
        // answer alone could not tell apart from no call yet.
        PluginStart.plugin().getFlowerTaskApi()!!.uploadTaskDone(token, "e1") { answer = it; told = true }
        waitUntil { told }
        return answer
    }

    /**
     * Returns quietly when time runs out, leaving it to the caller's assertions to fail.
     */
    private fun waitUntil(ms: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * Each recorded line holds the method, path and query, for example POST
     * /aweme/ug/task/submit_job?ugptasktoken=t-job&event_id=e1.
     */
    private fun submits() = server.requests().filter { it.startsWith("POST /aweme/ug/task/submit_job") }

    @Test
    fun hostSubmitsATaskAndIsAnswered() {
        serve(File(javaClass.getResource("/task")!!.toURI()))
        assertEquals(0, submit("t-job")?.statusCode)
        assertEquals(listOf("POST /aweme/ug/task/submit_job?ugptasktoken=t-job&event_id=e1"), submits())
    }

    @Test
    fun anExpiredTokenIsRetriedOnceAfterTheDelay() {
        val answers = Files.createTempDirectory("task").toFile()
        // The server reads this file on each request, so rewriting it below changes the next
        // answer.
        val file = File(answers, "aweme/ug/task/submit_job.json").apply { parentFile.mkdirs(); writeText("{\"status_code\": 1300101}") }
        serve(answers)
        // the caller hears the expired answer; the retry goes out only after the 1 s delay
        assertEquals(1300101, submit("t-retry")?.statusCode)
        // Half a second in, before the 1 s delay has ended, only the first submit has gone out.
        Thread.sleep(500)
        assertEquals(1, submits().size)
        waitUntil { submits().size == 2 }
        // a second expiry ends the chain
        Thread.sleep(1500)
        ShadowLooper.idleMainLooper()
        assertEquals(2, submits().size)

        // answered 1300101, then success on the retry: the record is cleared, so the token may retry again
        file.writeText("{\"status_code\": 1300101}")
        assertEquals(1300101, submit("t-again")?.statusCode)
        file.writeText("{\"status_code\": 0}")
        // Requests 3 and 4 are the first t-again submit and its retry, which is now answered with
        // success.
        waitUntil { submits().size == 4 }
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()
        file.writeText("{\"status_code\": 1300101}")
        submit("t-again")
        // The new expiry is retried again because the success cleared the record, which gives
        // requests 5 and 6.
        waitUntil { submits().size == 6 }
        assertEquals(6, submits().size)
    }

    @Test
    fun aNetworkFailureAnswersNullAndIsNotRetried() {
        serve(Files.createTempDirectory("none").toFile())
        // The empty folder has no answer file, so the request fails and the callback gets null;
        // after 1.5 s the count is still 1.
        assertEquals(null, submit("t-404"))
        Thread.sleep(1500)
        assertEquals(1, submits().size)
    }
}
