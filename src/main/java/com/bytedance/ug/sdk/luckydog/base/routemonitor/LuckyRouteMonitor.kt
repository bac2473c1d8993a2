/*
 * Forwards Android's per-activity pre-create lifecycle callback to registered listeners. init
 * registers this singleton with the Application, after which each activity creation triggers a
 * dispatch to a snapshot of the listener list. Listeners can be added or removed from any thread;
 * the list's own monitor guards every access. Only onActivityPreCreated does any work, and every
 * other callback is empty. The framework calls onActivityPreCreated only on API 29 and later, so
 * listeners receive nothing on older devices.
 */
package com.bytedance.ug.sdk.luckydog.base.routemonitor

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 分发 Activity 创建前的回调
 */
object LuckyRouteMonitor : Application.ActivityLifecycleCallbacks {

    private val listeners = LinkedList<ActivityPreCreateListener>()
    private val initialized = AtomicBoolean(false)

    fun init(app: Application) {
        // After the first call, any later call only logs and returns, leaving the existing
        // registration in place.
        if (initialized.get()) {
            LuckyDogLogger.i("LuckyRouteMonitor", "has already init")
            return
        }
        initialized.set(true)
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        notifyPreCreate(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    fun addPreCreateListener(activityPreCreateListener: ActivityPreCreateListener) {
        synchronized(listeners) {
            // Duplicates are rejected by equals, so adding the same listener twice still notifies
            // it once per activity.
            if (!listeners.contains(activityPreCreateListener)) {
                listeners.add(activityPreCreateListener)
            }
        }
    }

    fun removePreCreateListener(activityPreCreateListener: ActivityPreCreateListener) {
        synchronized(listeners) {
            // Removing a listener that is absent does nothing. A removal made during a dispatch
            // takes effect from the next activity, because the current dispatch runs on its own
            // snapshot.
            listeners.remove(activityPreCreateListener)
        }
    }

    private fun notifyPreCreate(activity: Activity) {
        // Iterates a snapshot copied under the listeners lock; a listener throwing stops
        // notification of those after it, and the exception is swallowed.
        runCatching {
            synchronized(listeners) { listeners.toList() }.forEach {
                // This logs once per listener, not once per activity.
                LuckyDogLogger.d("LuckyRouteMonitor", "className = ${activity.componentName.className}")
                it.onPreCreate(activity)
            }
        }
    }
}
