/*
 * Adapts a plain lambda to View.OnClickListener, reporting each click to ViewEventTracker before
 * running the action.
 */
package com.ss.android.ugc.aweme.flowersdk.debug

import android.view.View
import com.ss.android.ugc.route_monitor.impl.ViewEventTracker

class ActionClickListener(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        ViewEventTracker.onViewClick(view)
        ViewEventTracker.onViewClick(view)
        action.invoke()
    }

}
