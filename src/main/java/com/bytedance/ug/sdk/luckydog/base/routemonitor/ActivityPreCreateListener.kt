/*
 * Receives an Activity before it is created, as dispatched by LuckyRouteMonitor.
 */
package com.bytedance.ug.sdk.luckydog.base.routemonitor

import android.app.Activity

interface ActivityPreCreateListener {

    fun onPreCreate(activity: Activity)
}
