/*
 * Lazily creates a single instance from the first argument passed to get, using double-checked
 * locking. It then drops the creator, so arguments in later calls are ignored.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.util.storage

open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var value: T? = null

    fun get(arg: A): T {
        return value ?: synchronized(this) {
            value ?: creator!!(arg).also {
                value = it
                creator = null
            }
        }
    }
}
