/*
 * Callback base that ObservableValue calls with each new value.
 */
package com.ss.android.ugc.aweme.flowersdk.common.live_data

abstract class ValueObserver<T> {
    abstract fun onChanged(value: T)
}
