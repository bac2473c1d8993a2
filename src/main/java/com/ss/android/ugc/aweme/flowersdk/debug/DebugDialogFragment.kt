/*
 * Builds the whole layout in code: a horizontally scrolling tab row on top and, below it, a frame
 * holding one child fragment at a time. Each tab click creates a new page fragment and replaces
 * whatever the frame held, so pages keep no state between switches. The window is stretched to
 * full screen each time the dialog starts.
 */
package com.ss.android.ugc.aweme.flowersdk.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * The sdk's debug panel (FlowerSdk.showDebugDialog): a row of buttons, one per debug page, above
 * the page that was picked; the first page shows when the dialog opens.
 */
class DebugDialogFragment : DialogFragment() {

    /**
     * Factories, not instances, so each click or first show gets a fresh fragment. List order is
     * the tab order, and the first entry is the start page.
     */
    private val pages: List<Pair<String, () -> Fragment>> = listOf(
        "Debug" to { DebugFragment() },
        "Log" to { FlowerLogFragment() },
        "Host" to { HostInfoFragment() },
        "Settings" to { CommonSettingsDebugFragment() },
        "Case" to { CoreCaseTestFragment() },
        "Token" to { TokenUnionDebugFragment() },
    )

    /**
     * Generated once per fragment instance and set on the page frame, so replace() targets that
     * frame and not another view with a clashing id.
     */
    private val containerId = View.generateViewId()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val tabs = LinearLayout(ctx).apply {
            orientation = LinearLayout.HORIZONTAL
            pages.forEach { (title, create) ->
                addView(Button(ctx).apply {
                    text = title
                    // Each click builds a new page, even when that tab's page is already showing.
                    setOnClickListener { showPage(create()) }
                })
            }
        }
        val pageContainer = FrameLayout(ctx).apply { id = containerId }
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(HorizontalScrollView(ctx).apply { addView(tabs) },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(pageContainer,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on a fresh creation. When saved state exists, no start page is added here.
        if (savedInstanceState == null) {
            showPage(pages.first().second())
        }
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog's window exists by then. It makes the panel fill the
        // screen instead of wrapping its content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun showPage(page: Fragment) {
        // commitAllowingStateLoss lets a tab click made after state saving go through instead of
        // throwing IllegalStateException. Such a switch can be missing if the dialog is later
        // restored.
        childFragmentManager.beginTransaction()
            .replace(containerId, page)
            .commitAllowingStateLoss()
    }
}
