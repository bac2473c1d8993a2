/*
 * Venue-opener click handler: reports the click to ViewEventTracker, then sends the typed schema,
 * or a default, to the router's isPopup.
 */
package com.ss.android.ugc.aweme.flowersdk.debug

import android.view.View
import android.widget.EditText
import com.ss.android.ugc.aweme.flowersdk.expose.SdkServiceCenter
import com.ss.android.ugc.aweme.flowersdk.expose.api.IFlowerRouterService
import com.ss.android.ugc.route_monitor.impl.ViewEventTracker

class SchemaRedirectClickListener(private val input: EditText) : View.OnClickListener {
    override fun onClick(view: View) {
        ViewEventTracker.onViewClick(view)
        ViewEventTracker.onViewClick(view)
        // ifEmpty covers only zero-length text, so whitespace-only input is sent unchanged.
        val schema = input.text.toString().ifEmpty {
            "sslocal://flower/redirect?redirect_key=collection_venue"
        }
        SdkServiceCenter.getServiceSafely(IFlowerRouterService::class.java)?.isPopup(schema)
    }

}
