/*
 * Builds a debug screen in code with a text field for an activity id and a button. Tapping the
 * button records the click with the view tracker, then asks the flower plugin router to go back to
 * the campaign page using the typed id.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.debug

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.ss.android.ugc.aweme.aweme_flower_api.router.IFlowerPluginRouterService
import com.ss.android.ugc.aweme.aweme_flower_impl.FlowerServiceRegistry
import com.ss.android.ugc.route_monitor.impl.ViewEventTracker

class BackToMainPageTestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is built in code with no XML. The field is added before the button, so it
        // sits above the button in the vertical stack.
        val container = LinearLayout(this)
        container.orientation = LinearLayout.VERTICAL

        val activeIdInput = EditText(this)
        activeIdInput.hint = "输入活动id"

        val btn = Button(this)
        btn.text = "点我回主会场"
        btn.setOnClickListener(ClickListener(activeIdInput))

        container.addView(activeIdInput)
        container.addView(btn)

        setContentView(container)
    }

    /**
     * Keeps a reference to the field and reads it only on click, so the id sent is whatever is
     * typed at tap time, which may be an empty string.
     */
    private class ClickListener(private val text: EditText) : View.OnClickListener {
        override fun onClick(v: View) {
            ViewEventTracker.onViewClick(v)
            // If the router sub-service is not registered, the safe call skips navigation
            // silently. The first argument to backToCampaignPage is always null here.
            FlowerServiceRegistry
                .getSubService(IFlowerPluginRouterService::class.java)
                ?.backToCampaignPage(null, text.text.toString())
        }

    }
}
