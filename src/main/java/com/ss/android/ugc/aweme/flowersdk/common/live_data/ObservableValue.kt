/*
 * Holds one value and pushes each change to registered observers; add, remove and set all lock the
 * observer list, so callbacks run on the setter's thread while that lock is held.
 */
package com.ss.android.ugc.aweme.flowersdk.common.live_data

import com.ss.android.ugc.aweme.flowersdk.host.HostServiceCenter
import com.ss.android.ugc.aweme.flowersdk.host.api.Logger2

open class ObservableValue<T> (private var value: T? = null) {
    private val observers = mutableListOf<ValueObserver<T>>()
    private val loggerLazy = lazy {
        HostServiceCenter.getService(Logger2::class.java)
    }

    fun addObserver(observer: ValueObserver<T>) {
        synchronized(observers) {
            // Duplicates, judged by equals, are ignored, and a null current value is not
            // delivered.
            if (!observers.contains(observer)) {
                observers.add(observer)
                // A new observer gets the current value right away
                value?.let(observer::onChanged)
            }
        }
    }

    fun removeObserver(observer: ValueObserver<T>) {
        synchronized(observers) {
            if (observers.contains(observer)) {
                observers.remove(observer)
            }
        }
    }

    fun setValue(value: T) {
        synchronized(observers) {
            this.value = value
            // Because this runs under the lock, an observer that adds or removes observers from
            // inside onChanged changes the list while it is being iterated.
            observers.forEach { it.onChanged(value) }
        }
    }

    protected fun getLogger(): Logger2? = loggerLazy.value
}
