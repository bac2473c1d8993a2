/*
 * Checks CheckToolSDK's registry of check items and the CheckResultActivity screen that lists
 * them. A test registers items under an SDK name with addCheckItem and records outcomes with
 * checkSuccess or checkFailed. It then opens the screen, either through openPage (taking the
 * intent the shadow application recorded) or with an Intent carrying sdk_key, and reads the list
 * through rows. Two RadioGroups on the screen choose the SDK and the CheckType, and clicking their
 * children rebuilds the list. Each test registers under its own SDK names, so items from other
 * tests never enter its counts.
 */
package com.bytedance.ug.sdk.tools.check

import android.app.Application
import android.content.Intent
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ug.sdk.tools.check.activity.CheckResultActivity
import com.bytedance.ug.sdk.tools.check.api.CheckToolSDK
import com.bytedance.ug.sdk.tools.check.api.model.CheckItem
import com.bytedance.ug.sdk.tools.check.api.model.CheckLevel
import com.bytedance.ug.sdk.tools.check.api.model.CheckType
import com.ss.android.ugc.aweme.flower_plugin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An SDK registers check items and reports results; the check screen lists them per SDK and type. */
@RunWith(RobolectricTestRunner::class)
class CheckToolTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * The RecyclerView is measured and laid out in fixed bounds so a view holder is bound for
     * every item. Without the layout, findViewHolderForAdapterPosition returns null and the !!
     * throws. Each row's itemView is expected to be a single TextView.
     */
    private fun rows(activity: CheckResultActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.x34_bm)!!
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.adapter!!.itemCount).map {
            (list.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString()
        }
    }

    @Test
    fun checkScreenShowsTwoResults() {
        CheckToolSDK.addCheckItem("Demo", listOf(
            CheckItem("Demo_init()", CheckType.STATIC, CheckLevel.HIGH, "init"),
            CheckItem("Demo_login()", CheckType.STATIC, CheckLevel.MIDDLE, "login"),
            CheckItem("Demo_pay()", CheckType.STATIC, CheckLevel.MIDDLE, "pay")))
        CheckToolSDK.checkSuccess("Demo", "Demo_init()", "called")
        CheckToolSDK.checkFailed("Demo", "Demo_login()", 7, "no uid")

        CheckToolSDK.openPage(app, "Demo")
        // openPage starts the screen through the application, and the shadow hands back the intent
        // it was given. The screen is therefore built with whatever extras openPage set.
        val started = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(CheckResultActivity::class.java, started).setup().get()

        val rows = rows(activity)
        // One row per item, in registration order: init with its success message, login with
        // failure code 7 and its message, and pay with no result.
        assertEquals(3, rows.size)
        assertTrue(rows[0], rows[0].contains("成功: called"))
        assertTrue(rows[1], rows[1].contains("失败(7): no uid"))
        assertTrue(rows[2], rows[2].contains("未检测"))
    }

    @Test
    fun screenSwitchesSdkAndTypeAndSortsResultsToTheirSdk() {
        CheckToolSDK.addCheckItem("TypesA", listOf(
            CheckItem("A_static()", CheckType.STATIC, CheckLevel.HIGH, ""),
            CheckItem("A_dynamic()", CheckType.values().last(), CheckLevel.HIGH, "")))
        CheckToolSDK.addCheckItem("TypesB", listOf(CheckItem("B_call()", CheckType.STATIC, CheckLevel.HIGH, "")))
        // a result named only by its item goes to the SDK that registered it
        CheckToolSDK.checkSuccess("B_call()", "ok")
        assertEquals("TypesB", CheckToolSDK.getCheckItemResultListByKey("TypesB").single().sdkName)

        val activity = Robolectric.buildActivity(CheckResultActivity::class.java,
            Intent(app, CheckResultActivity::class.java).putExtra("sdk_key", "TypesA")).setup().get()
        // A row's first line holds the item name and its level in brackets.
        assertEquals(listOf("A_static() [HIGH]"), rows(activity).map { it.lineSequence().first() })
        val types = activity.findViewById<RadioGroup>(R.id.x34_br)!!
        // The type group holds one button per CheckType.
        assertEquals(CheckType.values().size, types.childCount)
        types.getChildAt(types.childCount - 1).performClick()
        assertEquals(listOf("A_dynamic() [HIGH]"), rows(activity).map { it.lineSequence().first() })

        val sdks = activity.findViewById<RadioGroup>(R.id.x34_bq)!!
        val b = (0 until sdks.childCount).map { sdks.getChildAt(it) as TextView }.first { it.text == "TypesB" }
        b.performClick()
        // After switching SDK, the first type button lists B_call() together with the result
        // recorded for it.
        types.getChildAt(0).performClick()
        assertTrue(rows(activity).single().contains("成功: ok"))
    }

    @Test
    fun switchingSdkShowsItsOwnTypes() {
        CheckToolSDK.addCheckItem("OwnA", listOf(CheckItem("OA_dynamic()", CheckType.values().last(), CheckLevel.HIGH, "")))
        CheckToolSDK.addCheckItem("OwnB", listOf(CheckItem("OB_static()", CheckType.STATIC, CheckLevel.HIGH, "")))
        val activity = Robolectric.buildActivity(CheckResultActivity::class.java,
            Intent(app, CheckResultActivity::class.java).putExtra("sdk_key", "OwnA")).setup().get()
        val sdks = activity.findViewById<RadioGroup>(R.id.x34_bq)!!
        (0 until sdks.childCount).map { sdks.getChildAt(it) as TextView }.first { it.text == "OwnB" }.performClick()
        // OwnA was opened on its only type. Switching to OwnB must show OwnB's static item, so the
        // type choice follows the newly chosen SDK.
        assertEquals(listOf("OB_static() [HIGH]"), rows(activity).map { it.lineSequence().first() })
    }
}
