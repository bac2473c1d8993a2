/*
 * Checks the two ways another app of the union reads a shared value. One is DataUnionActivity,
 * started with a key and a ResultReceiver. The other is DataUnionProvider, queried through a
 * content URI under the app's ".luckydog" authority. Every test starts with "token-42" stored
 * under device_token, so each path has a known value to return and a missing key to compare
 * against.
 */
package com.bytedance.ug.sdk.luckydog.dataunion.api

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Another app of the union asks for a shared value: through DataUnionActivity or DataUnionProvider. */
@RunWith(RobolectricTestRunner::class)
class DataUnionTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The provider is registered under this authority, and every query URI below is built on it.
     */
    private val authority = app.packageName + ".luckydog"

    @Before
    fun store() {
        // Runs before every test, so each one starts from the same stored token.
        DataUnionStore.putValue(app, "device_token", "token-42")
    }

    /**
     * Starts DataUnionActivity with the key and a receiver, then returns the result code and
     * bundle the activity sent, or null if it sent none. The receiver has a null handler, so
     * Android calls onReceiveResult on the sending thread, and answer is already set when this
     * returns.
     */
    private fun askActivity(key: String): Pair<Int, Bundle?>? {
        var answer: Pair<Int, Bundle?>? = null
        val receiver = object : ResultReceiver(null) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                answer = resultCode to resultData
            }
        }
        val intent = Intent(app, DataUnionActivity::class.java)
            .putExtra("key_result_receiver", receiver)
            .putExtra("key_union_value_key", key)
        val activity = Robolectric.buildActivity(DataUnionActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        // The activity must finish itself after answering, whether or not the key exists.
        assertTrue(activity.isFinishing)
        return answer
    }

    @Test
    fun activityReturnsStoredValueAndNothingForMissingKey() {
        val stored = askActivity("device_token")
        assertEquals(Activity.RESULT_OK, stored?.first)
        assertEquals("token-42", stored?.second?.getString("key_union_value_key"))

        // A missing key still gets RESULT_OK; the bundle then has no value key at all, rather than
        // holding a null value.
        val missing = askActivity("no_such_key")
        assertEquals(Activity.RESULT_OK, missing?.first)
        assertFalse(missing!!.second!!.containsKey("key_union_value_key"))
    }

    @Test
    fun providerAnswersDeviceTokenQueryOnlyOnItsPath() {
        // Registers the provider under the authority, so the content resolver below reaches it.
        Robolectric.setupContentProvider(DataUnionProvider::class.java, authority)
        // The device_token path with a device_token projection gives one row whose first column is
        // the stored token.
        app.contentResolver.query(Uri.parse("content://$authority/device_token"), arrayOf("device_token"), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("token-42", it.getString(0))
        }
        // Any other path gives a cursor with zero rows, not a null cursor.
        app.contentResolver.query(Uri.parse("content://$authority/other"), arrayOf("device_token"), null, null, null)!!.use {
            assertEquals(0, it.count)
        }
        // A null projection on the device_token path makes the query return null instead of a
        // cursor.
        assertNull(app.contentResolver.query(Uri.parse("content://$authority/device_token"), null, null, null, null))
    }
}
